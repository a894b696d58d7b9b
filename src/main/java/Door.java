/*
 * Loads a door's world position from a per-index data resource, builds an animated sprite from
 * fixed resource paths, and keeps a 20 by 40 collision box whose bottom-left corner is that
 * position. Callers set the open flag with setOpen. Each update switches the animation only when
 * the flag differs from the previous update, shifts the sprite into screen space by the camera
 * offset, and reports the box to GameScreen.handleCollision before draw paints it.
 */
import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class Door {
    private static final int DOOR_FRAME_W = 20;
    private static final int DOOR_FRAME_H = 40;
    private int doorX;
    private int doorY;
    private int top;
    private int bottom;
    private int left;
    private int right;
    private Vector resourcePaths;
    private boolean open = false;
    private boolean lastOpen = false;
    private AnimatedSprite sprite;
    private int width;
    private int height;

    public Door(int npcIdx) {
        loadData(npcIdx);


        if(resourcePaths == null) {
            resourcePaths = new Vector();
            resourcePaths.addElement("/door/door.anu");
            resourcePaths.addElement("/door/door.png");
            resourcePaths.addElement("/door/arrow.png");
        }

        if(sprite == null) {
            sprite = new AnimatedSprite(GameScreen.resources.load(resourcePaths), doorX, doorY);
            sprite.setAction(0);
            sprite.setLoop(0);
        }
        width = DOOR_FRAME_W;
        height = DOOR_FRAME_H;
        // y is the bottom edge: for doorX 60 and doorY 125 the box spans 85..125 vertically and
        // 60..80 horizontally.
        top = doorY - height;
        bottom = doorY;
        left = doorX;
        right = doorX + width;
    }

    private void loadData(int npcIdx) {
        try {
            // The resource is read as an int count, count records of three ints that are skipped,
            // two more ints, then x and y; a read failure is caught below and leaves the position
            // at 0,0.
            InputStream in = this.getClass().getResourceAsStream(new StringBuffer().append("/npc_data/npc").append(npcIdx).append(".data").toString());
            DataInputStream data;
            int count;
            // 跳过门不需要的记录
            if((count = (data = new DataInputStream(in)).readInt()) != 0) {
                for(int i = 0; i < count; ++i) {
                    data.readInt();
                    data.readInt();
                    data.readInt();
                }
            }

            data.readInt();
            data.readInt();
            doorX = data.readInt();
            int rawY = data.readInt();
            // The stored y is shifted down by 25, so a raw 100 becomes 125.
            doorY = rawY + 25;
            data.close();
            in.close();
        } catch (Exception e) {
            System.out.println("load door data error");
            e.printStackTrace();
        }

    }

    public final void update(int offsetX, int offsetY) {
        // Comparing with the last seen flag sets the new animation once per change instead of on
        // every frame.
        if(open != lastOpen) {
            if(open) {
                sprite.setAction(1);
                sprite.setLoop(0);
            } else {
                sprite.setAction(0);
                sprite.setLoop(0);
            }

            lastOpen = open;
        }

        sprite.setX(doorX - offsetX);
        sprite.setY(doorY - offsetY);
        sprite.nextFrame();
        top = doorY - height;
        bottom = doorY;
        left = doorX;
        right = doorX + width;
        // The box order is top, bottom, left, right, the same order Enemy.getHitBox uses.
        GameScreen.handleCollision(4, 1, new int[]{top, bottom, left, right});
    }

    public final void draw(Graphics g) {
        sprite.paint(g);
    }

    public final void setOpen(boolean open) {
        this.open = open;
    }
}
