import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Hit sparks: a pool of sprites of /effect.anu, each playing its action once where it was
 * spawned. A spawn with every spark busy is dropped.
 */
public final class EffectPool {
    private static final int SIZE = 8;
    private AnimatedSprite[] sparks = new AnimatedSprite[SIZE];
    private boolean[] live = new boolean[SIZE];
    private int[] sparkX = new int[SIZE];
    private int[] sparkY = new int[SIZE];

    public EffectPool() {
        Vector paths = new Vector();
        paths.addElement("/effect.anu");
        paths.addElement("/effect.png");
        Object[] animation = GameScreen.resources.load(paths);
        for(int i = 0; i < SIZE; ++i) {
            this.sparks[i] = new AnimatedSprite(animation, 0, 0);
            this.sparks[i].setLoop(-1);
        }
    }

    public final void spawn(int x, int y) {
        for(int i = 0; i < SIZE; ++i) {
            if(!this.live[i]) {
                this.live[i] = true;
                this.sparkX[i] = x;
                this.sparkY[i] = y;
                this.sparks[i].setAction(0);
                return;
            }
        }
    }

    /**
     * A spark on its last frame is put back in the pool; the others move on one frame.
     */
    public final void update(int viewX, int viewY) {
        for(int i = 0; i < SIZE; ++i) {
            if(this.live[i]) {
                if(this.sparks[i].getFrame() == this.sparks[i].getFrameCount() - 1) {
                    this.live[i] = false;
                }
                this.sparks[i].nextFrame();
                this.sparks[i].setX(this.sparkX[i] - viewX);
                this.sparks[i].setY(this.sparkY[i] - viewY);
            }
        }
    }

    public final void paint(Graphics g) {
        for(int i = 0; i < SIZE; ++i) {
            if(this.live[i]) {
                this.sparks[i].paint(g);
            }
        }
    }

    public final void dispose() {
        for(int i = 0; i < SIZE; ++i) {
            this.sparks[i].release();
            this.live[i] = false;
        }
    }
}
