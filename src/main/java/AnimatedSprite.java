import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Plays the animation data TextDraw.load returns. x, y is the point the frames' offsets and rects
 * are measured from; each nextFrame() moves one frame on.
 */
public final class AnimatedSprite {
    private int[][][] actions;
    private Image[] images;
    private int action;
    private int frame;
    private int loop;
    private int x;
    private int y;

    public AnimatedSprite(Object[] data, int x, int y) {
        this.actions = (int[][][]) data[0];
        this.images = (Image[]) data[1];
        this.x = x;
        this.y = y;
    }

    /**
     * Starts the action from its first frame.
     */
    public final void setAction(int action) {
        this.action = action;
        this.frame = 0;
    }

    /**
     * 0 repeats the action; -1 plays it once and holds its last frame.
     */
    public final void setLoop(int loop) {
        this.loop = loop;
    }

    public final void setFrame(int frame) {
        this.frame = frame;
    }

    public final void setX(int x) {
        this.x = x;
    }

    public final void setY(int y) {
        this.y = y;
    }

    public final void nextFrame() {
        if(this.frame < getFrameCount() - 1) {
            ++this.frame;
        } else if(this.loop == 0) {
            this.frame = 0;
        }
    }

    public final int getFrame() {
        return this.frame;
    }

    public final int getFrameCount() {
        return this.actions[this.action].length;
    }

    public final int getRectCount() {
        return this.actions[this.action][this.frame][7];
    }

    /**
     * A new {x, y, w, h} of the current frame's rect i, relative to the sprite's x, y.
     */
    public final int[] getRect(int i) {
        int[] f = this.actions[this.action][this.frame];
        return new int[]{f[8 + 4 * i], f[9 + 4 * i], f[10 + 4 * i], f[11 + 4 * i]};
    }

    /**
     * Draws the frame's clip of its image at x + offset x, y + offset y.
     */
    public final void paint(Graphics g) {
        int[] f = this.actions[this.action][this.frame];
        Image image = this.images[f[0]];
        if(image != null) {
            g.drawRegion(image, f[1], f[2], f[3], f[4], Sprite.TRANS_NONE, this.x + f[5], this.y + f[6], Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * The images stay with the TextDraw that loaded them; the sprite only lets go of them.
     */
    public final void release() {
        this.actions = null;
        this.images = null;
    }
}
