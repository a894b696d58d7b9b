import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The real MIDlet in the headless host, played through GameCanvas's own thread, in this order.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartTest {
    private static GameCanvas canvas;

    @BeforeClass
    public static void startMidlet() throws Exception {
        Emulator.start(MainMIDlet.class);
        canvas = (GameCanvas) Emulator.get(MainMIDlet.class, GameCanvas.midlet, "canvas");
        waitFor(MainMenuScreen.class);
    }

    private static void waitFor(Class screenClass) throws Exception {
        long end = System.currentTimeMillis() + 8000;
        while(System.currentTimeMillis() < end && !(screenClass.isInstance(Emulator.screen()) && !GameLogic.loader.isLoading())) {
            Thread.sleep(20);
        }
        assertTrue(screenClass.getName() + " is not shown", screenClass.isInstance(Emulator.screen()));
    }

    private static void press(int keyCode) throws Exception {
        canvas.keyPressed(keyCode);
        Thread.sleep(250);
        canvas.keyReleased(keyCode);
        Thread.sleep(250);
    }

    @Test
    public void firstStartsOnTheTitleAndTheKeysReachTheirBits() throws Exception {
        assertTrue(Emulator.screen() instanceof MainMenuScreen);
        int[] codes = {-1, -2, -3, -4, -5, -6, -7, '0', '5', '9'};
        int[] bits = {KeyMapper.UP, KeyMapper.DOWN, KeyMapper.LEFT, KeyMapper.RIGHT, KeyMapper.FIRE, KeyMapper.SOFT_LEFT,
                KeyMapper.SOFT_RIGHT, 1, 1 << 5, 1 << 9};
        for(int i = 0; i < codes.length; ++i) {
            canvas.keyPressed(codes[i]);
            Thread.sleep(250);
            assertEquals("key " + codes[i], bits[i], GameCanvas.keysHeld);
            canvas.keyReleased(codes[i]);
            Thread.sleep(250);
            assertEquals(0, GameCanvas.keysHeld);
        }
    }

    @Test
    public void thenAboutReturnsByItselfAndExitQuits() throws Exception {
        // The keys above moved about the menu: start again from its title.
        GameLogic.setScreen(2);
        Thread.sleep(300);
        waitFor(MainMenuScreen.class);
        // From the title to the menu, then entry 3 (about): it goes back to the menu by itself.
        press(-7);
        press(-2);
        press(-2);
        press(-2);
        press(-5);
        waitFor(CountdownScreen.class);
        waitFor(MainMenuScreen.class);

        // The menu is built again, on its title. Entry 4 (exit), then 是 ends the MIDlet.
        press(-7);
        press(-1);
        press(-5);
        waitFor(ExitDialog.class);
        press(-7);
        Thread.sleep(500);
        assertFalse(org.microemu.MIDletBridge.getCurrentMIDlet() instanceof MainMIDlet);
    }
}
