/*
 * Runs the game loop on its own thread. Each pass latches key events collected by the key
 * callbacks into the static keysDown, keysUp and keysHeld bitmasks, updates GameLogic and
 * repaints, then sleeps so a pass takes about 50 ms, or 1 ms while the loader reports loading.
 * Hiding the canvas marks all keys released, stops sound and pauses unless loading. While paused,
 * only keys are latched, and paint draws a pause screen until any key is pressed; that key resumes
 * play and restarts music if it is on.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * 主画布
 */
public final class GameCanvas extends Canvas implements Runnable {
    public static MainMIDlet midlet = null;
    public static int keysDown = 0;
    public static int keysUp = 0;
    public static int keysHeld = 0;
    private GameLogic gameLogic;
    private boolean paused = false;
    private int frameDelay = 50;
    private int pressedThisFrame = 0;
    private int releasedThisFrame = 0;

    /**
     * The key callbacks only OR mapped bits into per-frame accumulators, under the same lock as
     * latchKeys.
     */
    protected final synchronized void keyPressed(int k) {
        int m = KeyMapper.mapKey(k);
        pressedThisFrame |= m;
    }

    protected final synchronized void keyReleased(int k) {
        int m = KeyMapper.mapKey(k);
        releasedThisFrame |= m;
    }

    /**
     * Copies and clears the accumulators together. A key pressed and released between two latches
     * appears in both keysDown and keysUp but ends cleared from keysHeld, because release bits are
     * removed after press bits are added.
     */
    private synchronized void latchKeys() {
        keysDown = pressedThisFrame;
        keysUp = releasedThisFrame;
        keysHeld |= pressedThisFrame;
        keysHeld &= ~releasedThisFrame;
        pressedThisFrame = 0;
        releasedThisFrame = 0;
    }

    public final void paint(Graphics g) {
        if (!paused) {
            // 清屏
            g.setColor(255, 255, 0);
            g.fillRect(0, 0, getWidth(), getHeight());
            gameLogic.paint(g);// 绘制游戏
        }
        // 若游戏暂停
        if (paused) {
            // Setting releasedThisFrame to all ones clears keysHeld now and makes the next latch
            // report every key as released, so the resuming key does not carry over as held.
            if (GameCanvas.keysDown != 0) {
                paused = false;
                releasedThisFrame = -1;
                GameCanvas.keysHeld &= ~releasedThisFrame;
                if (SoundPlayer.isMusicOn()) {
                    GameLogic.soundPlayer.play();
                }
            }
            // Four copies offset by one pixel sit under a centred copy with a different last
            // argument, forming an outline. Subtracting twice the char width centres the
            // four-character title about x 120; three widths centre the six-character line.
            int charW = TextDraw.getCharSize()[0];
            int charH = TextDraw.getCharSize()[1];
            g.setColor(0);
            g.fillRect(0, 0, 240, 320);
            TextDraw.drawString(g, "游戏暂停", 120 - (charW << 1) + 1, 160, 20,
                    255);
            TextDraw.drawString(g, "游戏暂停", 120 - (charW << 1) - 1, 160, 20,
                    255);
            TextDraw.drawString(g, "游戏暂停", 120 - (charW << 1), 160 + 1, 20,
                    255);
            TextDraw.drawString(g, "游戏暂停", 120 - (charW << 1), 160 - 1, 20,
                    255);
            TextDraw.drawString(g, "游戏暂停", 120 - (charW << 1), 160, 20,
                    65535);
            TextDraw.drawString(g, "按任意键继续", 120 - charW * 3 - 1, charH + 160, 20,
                    255);
            TextDraw.drawString(g, "按任意键继续", 120 - charW * 3 + 1, charH + 160, 20,
                    255);
            TextDraw.drawString(g, "按任意键继续", 120 - charW * 3, charH + 160 - 1, 20,
                    255);
            TextDraw.drawString(g, "按任意键继续", 120 - charW * 3, charH + 160 + 1, 20,
                    255);
            TextDraw.drawString(g, "按任意键继续", 120 - charW * 3, charH + 160, 20,
                    65535);
        }
    }

    public GameCanvas() {
        super();
    }

    /**
     * The pause is skipped while the loader is busy, so loading continues in the background.
     */
    public final void hideNotify() {
        keysUp = -1;
        keysHeld = 0;
        releasedThisFrame = -1;
        GameCanvas.keysHeld &= ~releasedThisFrame;
        SoundPlayer sound = GameLogic.soundPlayer;
        try {
            if (sound.player != null) {
                sound.player.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!GameLogic.loader.isLoading()) {
            paused = true;
        }
    }

    public final void showNotify() {
        // noop
    }

    /**
     * The game thread starts at once, after GameLogic has been created.
     */
    public GameCanvas(MainMIDlet m) {
        setFullScreenMode(true);
        midlet = m;
        gameLogic = new GameLogic();
        new Thread(this).start();
    }

    public final void run() {
        while (true) {
            long time = System.currentTimeMillis();
            if (paused) {
                latchKeys();
                repaint();
            }
            if (!paused) {
                latchKeys();
                gameLogic.update();
                // Loading runs with a 1 ms frame budget.
                if (GameLogic.loader.isLoading()) {
                    frameDelay = 1;
                } else {
                    frameDelay = 50;
                }
                repaint();
                serviceRepaints();
            }
            // Sleeps off the rest of the budget: a pass taking 20 ms with a delay of 50 sleeps 30
            // ms, and a slower pass does not sleep.
            long time2 = System.currentTimeMillis();
            if (time2 - time < frameDelay) {
                try {
                    Thread.sleep(frameDelay - time2 + time);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The pending per-frame bits are left as they are.
     */
    public static void releaseAllKeys() {
        keysUp = -1;
        keysHeld = 0;
    }

}
