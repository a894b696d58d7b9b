import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The story doors, which stand on the floor of level 1 (its top is at y 440). The player touching
 * one opens the story; a touched door shows open.
 */
public final class DoorList {
    private static final int[] DOOR_X = {300, 600};
    private static final int DOOR_Y = 440;
    private static final int DOOR_W = 20;
    private static final int DOOR_H = 40;
    private AnimatedSprite[] sprites = new AnimatedSprite[DOOR_X.length];
    private int touchedDoor = -1;

    public DoorList() {
        Vector paths = new Vector();
        paths.addElement("/door/door.anu");
        paths.addElement("/door/door.png");
        paths.addElement("/door/arrow.png");
        Object[] animation = GameScreen.resources.load(paths);
        for(int i = 0; i < DOOR_X.length; ++i) {
            this.sprites[i] = new AnimatedSprite(animation, DOOR_X[i], DOOR_Y);
            this.sprites[i].setAction(0);
            this.sprites[i].setLoop(0);
        }
    }

    /**
     * playerX and playerBottom place the player's 40x40 box.
     */
    public final void update(int playerX, int playerBottom, int viewX, int viewY) {
        int touched = -1;
        for(int i = 0; i < DOOR_X.length; ++i) {
            if(playerX < DOOR_X[i] + DOOR_W && playerX + 40 > DOOR_X[i] && playerBottom - 40 < DOOR_Y && playerBottom > DOOR_Y - DOOR_H) {
                touched = i;
            }
        }

        if(touched != this.touchedDoor) {
            for(int i = 0; i < DOOR_X.length; ++i) {
                this.sprites[i].setAction(i == touched ? 1 : 0);
            }
            this.touchedDoor = touched;
        }

        for(int i = 0; i < DOOR_X.length; ++i) {
            this.sprites[i].setX(DOOR_X[i] - viewX);
            this.sprites[i].setY(DOOR_Y - viewY);
            this.sprites[i].nextFrame();
        }
    }

    public final void paint(Graphics g) {
        for(int i = 0; i < DOOR_X.length; ++i) {
            this.sprites[i].paint(g);
        }
    }

    /**
     * The index of the door the player touches, -1 for none.
     */
    public final int getTouchedDoor() {
        return this.touchedDoor;
    }

    public final void dispose() {
        for(int i = 0; i < DOOR_X.length; ++i) {
            this.sprites[i].release();
        }
    }
}
