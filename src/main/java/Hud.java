import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The skills of keys 7 and 9, from /skill.anu. Skill 3 is a 60x40 wave that flies ahead of the
 * player 12 px a tick; skill 4 a 120x60 burst around him. Each lasts 12 ticks, less when it leaves
 * the view, and every tick reports its box to GameScreen, which hurts every enemy in it.
 */
public final class Hud {
    private static final int SIZE = 4;
    private static final int LIFE = 12;
    private AnimatedSprite[] sprites = new AnimatedSprite[SIZE];
    private int[] kind = new int[SIZE];
    private int[] skillX = new int[SIZE];
    private int[] skillY = new int[SIZE];
    private int[] direction = new int[SIZE];
    private int[] ticksLeft = new int[SIZE];

    public Hud() {
        Vector paths = new Vector();
        paths.addElement("/skill.anu");
        paths.addElement("/skill.png");
        Object[] animation = GameScreen.resources.load(paths);
        for(int i = 0; i < SIZE; ++i) {
            this.sprites[i] = new AnimatedSprite(animation, 0, 0);
        }
    }

    /**
     * x, y are the player's left and bottom. A spawn with every slot busy is dropped.
     */
    public final void spawnPopup(int kind, int x, int y, int facing) {
        for(int i = 0; i < SIZE; ++i) {
            if(this.ticksLeft[i] == 0) {
                this.kind[i] = kind;
                this.direction[i] = facing == 1 ? 1 : -1;
                this.skillX[i] = kind == 3 ? (facing == 1 ? x + 40 : x - 60) : x - 40;
                this.skillY[i] = y;
                this.ticksLeft[i] = LIFE;
                this.sprites[i].setAction(kind - 3);
                this.sprites[i].setLoop(0);
                return;
            }
        }
    }

    public final void update(int viewX, int viewY, int viewWidth, int viewHeight) {
        for(int i = 0; i < SIZE; ++i) {
            if(this.ticksLeft[i] > 0) {
                --this.ticksLeft[i];
                if(this.kind[i] == 3) {
                    this.skillX[i] += 12 * this.direction[i];
                }
                int[] box = getBox(i);
                if(box[3] < viewX || box[2] > viewX + viewWidth || box[1] < viewY || box[0] > viewY + viewHeight) {
                    this.ticksLeft[i] = 0;
                } else {
                    GameScreen.handleCollision(3, i, box);
                }
                this.sprites[i].setX(this.skillX[i] - viewX);
                this.sprites[i].setY(this.skillY[i] - viewY);
                this.sprites[i].nextFrame();
            }
        }
    }

    /**
     * {top, bottom, left, right} of skill i.
     */
    private int[] getBox(int i) {
        if(this.kind[i] == 3) {
            return new int[]{this.skillY[i] - 40, this.skillY[i], this.skillX[i], this.skillX[i] + 60};
        }
        return new int[]{this.skillY[i] - 60, this.skillY[i], this.skillX[i], this.skillX[i] + 120};
    }

    public final void paint(Graphics g) {
        for(int i = 0; i < SIZE; ++i) {
            if(this.ticksLeft[i] > 0) {
                this.sprites[i].paint(g);
            }
        }
    }

    public final void dispose() {
        for(int i = 0; i < SIZE; ++i) {
            this.sprites[i].release();
            this.ticksLeft[i] = 0;
        }
    }
}
