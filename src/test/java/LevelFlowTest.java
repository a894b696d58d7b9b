import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * From level to level through GameScreen as GameLogic joins it, one tick at a time.
 */
public class LevelFlowTest {

    @BeforeClass
    public static void startHost() throws Exception {
        Emulator.start(HostMIDlet.class);
    }

    /**
     * Runs right to the exit door at x 1200, the enemies kept off him, and presses down in it.
     */
    private static void exitThroughTheDoor(GameLogic logic) throws Exception {
        NpcActor player = Emulator.player();
        for(int i = 0; i < 400 && player.getBounds()[2] < 1190; ++i) {
            player.setHealth(1000);
            Emulator.tick(logic, KeyMapper.RIGHT);
        }
        Emulator.ticks(logic, 2);
        Emulator.tick(logic, KeyMapper.DOWN);
    }

    @Test
    public void theExitDoorLoadsTheNextLevelWithTheBarsCarried() throws Exception {
        GameLogic logic = Emulator.startGame(3);
        GameScreen game = (GameScreen) Emulator.screen();
        exitThroughTheDoor(logic);
        PlayerBars bars = (PlayerBars) Emulator.get(GameScreen.class, null, "playerBars");
        int health = bars.getHealth();
        Emulator.untilPlaying(logic);
        assertEquals(4, GameScreen.getCurrentLevel());
        assertSame(game, Emulator.screen());
        assertEquals(health, Emulator.player().getHealth());
    }

    /**
     * The door of level 17 ends the game; the left soft key goes back to the menu, and a new game
     * then starts on level 1 again.
     */
    @Test
    public void theLastDoorShowsTheEndingAndANewGameStartsAtLevelOne() throws Exception {
        GameLogic logic = Emulator.startGame(17);
        exitThroughTheDoor(logic);
        Emulator.ticks(logic, 3);
        assertEquals(3, Emulator.gameState());
        Emulator.tick(logic, KeyMapper.SOFT_LEFT);
        Emulator.tick(logic, 0);
        Emulator.waitForLoading();
        assertTrue(Emulator.screen() instanceof MainMenuScreen);

        Emulator.startGame(0);
        assertEquals(1, GameScreen.getCurrentLevel());
        assertEquals(1, Emulator.gameState());
    }

    /**
     * A story door of level 1 opens the story; keys turn its three pages, and it does not open
     * again at the next door.
     */
    @Test
    public void aStoryDoorOpensTheStoryOnce() throws Exception {
        GameLogic logic = Emulator.startGame(0);
        NpcActor player = Emulator.player();
        Emulator.walkToTheStoryDoor(logic);
        assertEquals(7, Emulator.gameState());
        Emulator.readTheStory(logic);
        assertTrue(StoryScreen.isDone());
        assertEquals(1, Emulator.gameState());
        for(int i = 0; i < 60 && player.getBounds()[2] < 590; ++i) {
            player.setHealth(1000);
            Emulator.tick(logic, KeyMapper.RIGHT);
        }
        assertEquals(1, Emulator.gameState());
    }

    /**
     * The left soft key pauses play and fire resumes it; the host hiding the game pauses the
     * canvas until any key.
     */
    @Test
    public void pauseAndResume() throws Exception {
        GameLogic logic = Emulator.startGame(3);
        Emulator.tick(logic, KeyMapper.SOFT_LEFT);
        assertEquals(10, Emulator.gameState());
        Emulator.tick(logic, KeyMapper.FIRE);
        assertEquals(1, Emulator.gameState());

        GameCanvas canvas = new GameCanvas();
        canvas.hideNotify();
        assertTrue(((Boolean) Emulator.get(GameCanvas.class, canvas, "paused")).booleanValue());
        GameCanvas.keysDown = KeyMapper.FIRE;
        canvas.paint(Image.createImage(240, 320).getGraphics());
        assertFalse(((Boolean) Emulator.get(GameCanvas.class, canvas, "paused")).booleanValue());
    }

    /**
     * The in-game menu saves the level to the record store, deletes it, and goes back to play.
     */
    @Test
    public void theInGameMenuSavesAndDeletesTheRecord() throws Exception {
        GameLogic logic = Emulator.startGame(5);
        Emulator.saveLevel(0);
        int[] save = {KeyMapper.SOFT_RIGHT, KeyMapper.UP, KeyMapper.FIRE};
        for(int i = 0; i < save.length; ++i) {
            Emulator.tick(logic, save[i]);
        }
        assertEquals(5, new SaveManager().getLockLevel());
        int[] delete = {KeyMapper.SOFT_RIGHT, KeyMapper.UP, KeyMapper.UP, KeyMapper.FIRE};
        for(int i = 0; i < delete.length; ++i) {
            Emulator.tick(logic, delete[i]);
        }
        assertEquals(0, new SaveManager().getLockLevel());
        int[] back = {KeyMapper.SOFT_RIGHT, KeyMapper.DOWN, KeyMapper.DOWN, KeyMapper.FIRE};
        for(int i = 0; i < back.length; ++i) {
            Emulator.tick(logic, back[i]);
        }
        assertEquals(1, Emulator.gameState());
    }
}
