import javax.microedition.lcdui.Graphics;

/**
 * Pick-ups that float from a hit to the middle of the player, 6 px a tick on each axis. One that
 * starts left of him is health (GameScreen.addHealth), one that starts right of him energy
 * (GameScreen.addEnergy); it is given when it reaches him. A spawn with every slot busy is
 * dropped.
 */
public final class FloatTexts {
    private static final int SIZE = 8;
    private static final int SPEED = 6;
    private static final int NONE = 0;
    private static final int HEALTH = 1;
    private static final int ENERGY = 2;
    private int[] kind = new int[SIZE];
    private int[] textX = new int[SIZE];
    private int[] textY = new int[SIZE];
    private int viewX;
    private int viewY;

    public final void spawn(int x, int y, int playerX, int playerTop) {
        for(int i = 0; i < SIZE; ++i) {
            if(this.kind[i] == NONE) {
                this.kind[i] = x < playerX ? HEALTH : ENERGY;
                this.textX[i] = x;
                this.textY[i] = y;
                return;
            }
        }
    }

    public final void update(int viewX, int viewY, int playerX, int playerTop) {
        this.viewX = viewX;
        this.viewY = viewY;
        int aimX = playerX + 20;
        int aimY = playerTop + 20;
        for(int i = 0; i < SIZE; ++i) {
            if(this.kind[i] != NONE) {
                if(Math.abs(aimX - this.textX[i]) <= SPEED && Math.abs(aimY - this.textY[i]) <= SPEED) {
                    if(this.kind[i] == HEALTH) {
                        GameScreen.addHealth(1);
                    } else {
                        GameScreen.addEnergy(1);
                    }
                    this.kind[i] = NONE;
                } else {
                    this.textX[i] += Math.max(-SPEED, Math.min(aimX - this.textX[i], SPEED));
                    this.textY[i] += Math.max(-SPEED, Math.min(aimY - this.textY[i], SPEED));
                }
            }
        }
    }

    public final void paint(Graphics g) {
        for(int i = 0; i < SIZE; ++i) {
            if(this.kind[i] != NONE) {
                TextDraw.drawOutlinedText(g, "+1", this.textX[i] - this.viewX, this.textY[i] - this.viewY,
                        Graphics.TOP | Graphics.HCENTER, this.kind[i] == HEALTH ? 0xFF0000 : 0x0000FF, 0xFFFFFF);
            }
        }
    }
}
