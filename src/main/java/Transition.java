import javax.microedition.lcdui.Graphics;

/**
 * The level's opening: two black curtains that draw apart over 16 ticks.
 */
public final class Transition {
    private static final int TICKS = 16;
    private int timer = 0;

    public final void update() {
        if(this.timer < TICKS) {
            ++this.timer;
        }
    }

    public final boolean isFinished() {
        return this.timer >= TICKS;
    }

    public final void paint(Graphics g) {
        if(!isFinished()) {
            int width = 120 * (TICKS - this.timer) / TICKS;
            g.setColor(0);
            g.fillRect(0, 0, width, 320);
            g.fillRect(240 - width, 0, width, 320);
        }
    }

    /**
     * Drops what an earlier play left: the curtains are closed again, ready to play.
     */
    public final void dispose() {
        this.timer = 0;
    }
}
