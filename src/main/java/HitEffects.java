/*
 * Keeps damage numbers in parallel arrays indexed by slot, where a slot is live while its
 * ticksLeft is above 0; spawn fills a free slot, update ages and lifts the live ones, and paint
 * draws them offset by the view that update last stored.
 */
import javax.microedition.lcdui.Graphics;

/**
 * Damage numbers that rise 2 px a tick from the hit and go after 15 ticks. A spawn with every
 * slot busy is dropped.
 */
public final class HitEffects {
    private static final int SIZE = 8;
    private static final int LIFE = 15;
    private int[] numberX = new int[SIZE];
    private int[] numberY = new int[SIZE];
    private int[] damage = new int[SIZE];
    private int[] ticksLeft = new int[SIZE];
    private int viewX;
    private int viewY;

    public final void spawn(int x, int y, int damage) {
        for(int i = 0; i < SIZE; ++i) {
            // A finished number's slot is reused, so at most eight show at once.
            if(this.ticksLeft[i] == 0) {
                this.numberX[i] = x;
                this.numberY[i] = y;
                this.damage[i] = damage;
                this.ticksLeft[i] = LIFE;
                return;
            }
        }
    }

    public final void update(int viewX, int viewY) {
        this.viewX = viewX;
        this.viewY = viewY;
        for(int i = 0; i < SIZE; ++i) {
            if(this.ticksLeft[i] > 0) {
                --this.ticksLeft[i];
                // Spawned at y 200, a number is last drawn at y 172, after its fourteenth update;
                // the fifteenth update reaches 0 and hides it.
                this.numberY[i] -= 2;
            }
        }
    }

    public final void paint(Graphics g) {
        for(int i = 0; i < SIZE; ++i) {
            if(this.ticksLeft[i] > 0) {
                TextDraw.drawOutlinedText(g, String.valueOf(this.damage[i]), this.numberX[i] - this.viewX,
                        this.numberY[i] - this.viewY, Graphics.TOP | Graphics.HCENTER, 0xFFFF00, 0xFF0000);
            }
        }
    }
}
