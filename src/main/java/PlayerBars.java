import javax.microedition.lcdui.Graphics;

/**
 * The player's health (red) and energy (blue) bars, top left. They keep the last values they were
 * given, which the next level starts with.
 */
public final class PlayerBars {
    private static final int FULL = 1000;
    private int health = FULL;
    private int energy = FULL;

    public final void update(int health, int energy) {
        this.health = health;
        this.energy = energy;
    }

    public final void paint(Graphics g) {
        paintBar(g, 5, this.health, 0xFF0000);
        paintBar(g, 14, this.energy, 0x0000FF);
    }

    /**
     * A 100 px bar; the fill is value / 10, kept within the bar.
     */
    private static void paintBar(Graphics g, int y, int value, int rgb) {
        g.setColor(0);
        g.fillRect(5, y, 102, 7);
        g.setColor(rgb);
        g.fillRect(6, y + 1, Math.max(0, Math.min(value, FULL)) / 10, 5);
    }

    public final int getHealth() {
        return this.health;
    }

    public final int getEnergy() {
        return this.energy;
    }
}
