/*
 * Tests the main menu by driving GameLogic through Emulator, one tick per key bit, and reading the
 * resulting screen, saved record and private fields. Each key sequence starts with FIRE to leave
 * the title for the menu, and most end with a 0 tick, a release, before the new screen is checked.
 * DOWN and UP then pick entries, counted from 0.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The main menu as GameLogic shows it, one key a tick; each test starts on the title.
 */
public class MenuTest {

    @BeforeClass
    public static void startHost() throws Exception {
        Emulator.start(HostMIDlet.class);
    }

    @Test
    public void newGameClearsTheRecordAndStartsLevelOneBehindTheLoadingScreen() throws Exception {
        // Saves a record first so the final assert shows that starting a new game resets the lock
        // level to 0.
        Emulator.saveLevel(5);
        GameLogic logic = Emulator.logic();
        Emulator.tick(logic, KeyMapper.FIRE);
        // The second FIRE picks entry 0; this third one starts the new game from the choice it
        // opens.
        Emulator.tick(logic, KeyMapper.FIRE);
        Emulator.tick(logic, KeyMapper.FIRE);
        Emulator.tick(logic, 0);
        // Loading passes over several ticks, so the level is checked only once play has begun.
        Emulator.untilPlaying(logic);
        assertTrue(Emulator.screen() instanceof GameScreen);
        assertEquals(1, GameScreen.getCurrentLevel());
        assertEquals(0, SaveManager.getInstance().getLockLevel());
    }

    /**
     * 继续游戏 does nothing without a record, and starts the saved level with one.
     */
    @Test
    public void continueNeedsARecord() throws Exception {
        Emulator.saveLevel(0);
        GameLogic logic = Emulator.logic();
        // Title, entry 0, then DOWN to 继续游戏 and FIRE.
        int[] keys = {KeyMapper.FIRE, KeyMapper.FIRE, KeyMapper.DOWN, KeyMapper.FIRE, 0};
        for(int i = 0; i < keys.length; ++i) {
            Emulator.tick(logic, keys[i]);
        }
        assertTrue(Emulator.screen() instanceof MainMenuScreen);

        // The same keys again, now on a fresh GameLogic with level 4 saved.
        Emulator.saveLevel(4);
        logic = Emulator.logic();
        GameLogic.deactivate();
        for(int i = 0; i < keys.length; ++i) {
            Emulator.tick(logic, keys[i]);
        }
        Emulator.untilPlaying(logic);
        assertTrue(Emulator.screen() instanceof GameScreen);
        assertEquals(4, GameScreen.getCurrentLevel());
    }

    /**
     * Up from the first entry wraps to the last, 退出; its 否 goes back to a menu built anew, the
     * old one released.
     */
    @Test
    public void theCursorWrapsToExitAndNoReturns() throws Exception {
        GameLogic logic = Emulator.logic();
        MainMenuScreen menu = (MainMenuScreen) Emulator.screen();
        Emulator.tick(logic, KeyMapper.FIRE);
        // The cursor is on entry 0 here, so UP wraps to the last entry.
        Emulator.tick(logic, KeyMapper.UP);
        Emulator.tick(logic, KeyMapper.FIRE);
        Emulator.tick(logic, 0);
        assertTrue(Emulator.screen() instanceof ExitDialog);
        // The private field is read by reflection on the old instance; null shows that menu was
        // released.
        assertNull(Emulator.get(MainMenuScreen.class, menu, "cursorSprite"));
        Emulator.tick(logic, KeyMapper.SOFT_LEFT);
        Emulator.tick(logic, 0);
        assertTrue(Emulator.screen() instanceof MainMenuScreen);
        assertFalse(Emulator.screen() == menu);
    }

    @Test
    public void soundMenuTurnsTheMusicOnAndOff() throws Exception {
        GameLogic logic = Emulator.logic();
        int[] keys = {KeyMapper.FIRE, KeyMapper.DOWN, KeyMapper.FIRE, 0};
        for(int i = 0; i < keys.length; ++i) {
            Emulator.tick(logic, keys[i]);
        }
        assertTrue(Emulator.screen() instanceof SoundMenu);
        // On the sound menu the left soft key turns music on and the right one turns it off.
        Emulator.tick(logic, KeyMapper.SOFT_LEFT);
        Emulator.tick(logic, 0);
        assertTrue(SoundPlayer.isMusicOn());
        assertTrue(Emulator.screen() instanceof MainMenuScreen);
        for(int i = 0; i < keys.length; ++i) {
            Emulator.tick(logic, keys[i]);
        }
        // The music flag changes on the key tick itself, so no release tick comes before the
        // check.
        Emulator.tick(logic, KeyMapper.SOFT_RIGHT);
        assertFalse(SoundPlayer.isMusicOn());
    }

    @Test
    public void helpShowsTheHelpPanelAndReturns() throws Exception {
        GameLogic logic = Emulator.logic();
        int[] keys = {KeyMapper.FIRE, KeyMapper.DOWN, KeyMapper.DOWN, KeyMapper.FIRE, 0};
        for(int i = 0; i < keys.length; ++i) {
            Emulator.tick(logic, keys[i]);
        }
        assertTrue(Emulator.screen() instanceof MenuScreen);
        // The state field is static, hence the null instance; the expected value is boxed to
        // compare with the reflected Integer.
        assertEquals(new Integer(MenuScreen.HELP_PANEL), Emulator.get(MenuScreen.class, null, "state"));
        Emulator.tick(logic, KeyMapper.SOFT_RIGHT);
        Emulator.tick(logic, 0);
        assertTrue(Emulator.screen() instanceof MainMenuScreen);
    }
}
