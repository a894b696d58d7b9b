import java.lang.reflect.Field;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Test helper: starts a MIDlet in MicroEmulator's headless host, loaded by this JVM's class loader
 * so that the tests share the game's statics, and steps GameLogic as GameCanvas does.
 */
final class Emulator {
    private static Graphics screen;

    /**
     * Starts midletClass (once a JVM) and waits until its startApp has run.
     */
    static void start(Class midletClass) throws Exception {
        if(screen == null) {
            String jad = new java.io.File("src/test/resources/ActGame.jad").getAbsolutePath();
            org.microemu.app.Headless.main(new String[]{"--usesystemclassloader", "--propertiesjad", jad, midletClass.getName()});
            long end = System.currentTimeMillis() + 10000;
            while(System.currentTimeMillis() < end && org.microemu.MIDletBridge.getCurrentMIDlet() == null) {
                Thread.sleep(20);
            }
            Thread.sleep(300);
            screen = Image.createImage(240, 320).getGraphics();
        }
    }

    /**
     * One tick of GameCanvas.run with keys pressed this tick and held: the latched key bits, the
     * update, then the paint.
     */
    static void tick(GameLogic logic, int keys) {
        GameCanvas.keysDown = keys;
        GameCanvas.keysHeld = keys;
        GameCanvas.keysUp = 0;
        logic.update();
        logic.paint(screen);
    }

    static void ticks(GameLogic logic, int count) {
        for(int i = 0; i < count; ++i) {
            tick(logic, 0);
        }
    }

    /**
     * A GameLogic whose switches are made at once, showing the main menu.
     */
    static GameLogic logic() {
        GameLogic logic = new GameLogic();
        GameLogic.deactivate();
        tick(logic, 0);
        return logic;
    }

    /**
     * Writes the saved level as the in-game menu's 保存游戏 does; 0 is no record.
     */
    static void saveLevel(int level) throws Exception {
        javax.microedition.rms.RecordStore store = javax.microedition.rms.RecordStore.openRecordStore("level", true);
        byte[] data = {(byte) (level >> 24), (byte) (level >> 16), (byte) (level >> 8), (byte) level};
        if(store.getNumRecords() > 0) {
            store.setRecord(1, data, 0, 4);
        } else {
            store.addRecord(data, 0, 4);
        }
        store.closeRecordStore();
    }

    /**
     * Starts a game at level (as 继续游戏 with that level saved) and plays until the level's
     * opening has finished and the player stands on the floor.
     */
    static GameLogic startGame(int level) throws Exception {
        saveLevel(level);
        GameLogic logic = logic();
        GameLogic.setScreen(11);
        tick(logic, 0);
        untilPlaying(logic);
        ticks(logic, 20);
        return logic;
    }

    /**
     * Waits until the screen being built behind the loading screen is shown.
     */
    static void waitForLoading() throws Exception {
        for(int i = 0; i < 200 && GameLogic.loader.isLoading(); ++i) {
            Thread.sleep(10);
        }
    }

    /**
     * Waits out the loading screen, then ticks until the level's opening has finished and play
     * has run once.
     */
    static void untilPlaying(GameLogic logic) throws Exception {
        waitForLoading();
        for(int i = 0; i < 60 && gameState() != 1; ++i) {
            tick(logic, 0);
        }
        tick(logic, 0);
    }

    /**
     * Level 1: runs right until the first story door opens the story.
     */
    static void walkToTheStoryDoor(GameLogic logic) throws Exception {
        for(int i = 0; i < 60 && gameState() != 7; ++i) {
            tick(logic, KeyMapper.RIGHT);
        }
    }

    /**
     * Turns the story's three pages, one key a page.
     */
    static void readTheStory(GameLogic logic) {
        for(int i = 0; i < 3; ++i) {
            tick(logic, KeyMapper.FIRE);
            tick(logic, 0);
        }
    }

    static Object get(Class owner, Object instance, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(instance);
    }

    static Object screen() throws Exception {
        return get(GameLogic.class, null, "screen");
    }

    static int gameState() throws Exception {
        return ((Integer) get(GameScreen.class, null, "state")).intValue();
    }

    static NpcActor player() throws Exception {
        return (NpcActor) get(GameScreen.class, null, "player");
    }
}
