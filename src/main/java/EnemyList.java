import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The enemies of one level, from the (x, y, kind) triples of /npc_data/npc<N>.data; y is stored
 * 25 above the feet. They share one animation. An enemy whose defeat has played is removed, and
 * counts as defeated from then on.
 */
public final class EnemyList {
    public int targetX;
    public int targetY;
    private Enemy[] enemies = new Enemy[0];
    private int[] spawnX = new int[0];
    private int[] hitIndices = new int[0];

    public EnemyList(int levelIndex) {
        Vector paths = new Vector();
        paths.addElement("/enemy.anu");
        paths.addElement("/enemy.png");
        Object[] animation = GameScreen.resources.load(paths);
        try {
            InputStream in = this.getClass().getResourceAsStream("/npc_data/npc" + levelIndex + ".data");
            DataInputStream data = new DataInputStream(in);
            int count = data.readInt();
            this.enemies = new Enemy[count];
            this.spawnX = new int[count];
            for(int i = 0; i < count; ++i) {
                this.spawnX[i] = data.readInt();
                int y = data.readInt() + 25;
                int kind = data.readInt();
                this.enemies[i] = new Enemy(animation, this.spawnX[i], y, kind, i);
            }
            data.close();
        } catch (Exception e) {
            System.out.println("load enemy data error" + levelIndex);
            e.printStackTrace();
        }
    }

    /**
     * The per-tick update: each enemy gets the map around it and the player's position, then
     * moves.
     */
    public final void setTarget(int viewX, int viewY, int viewWidth, int viewHeight) {
        for(int i = 0; i < this.enemies.length; ++i) {
            Enemy enemy = this.enemies[i];
            if(enemy != null) {
                enemy.setFloors(GameScreen.level.collide(enemy.getHitBox(), 0));
                enemy.setRightWalls(GameScreen.level.collide(enemy.getHitBox(), 1));
                enemy.setLeftWalls(GameScreen.level.collide(enemy.getHitBox(), 2));
                enemy.setTargetX(this.targetX, this.targetY);
                enemy.update(viewX, viewY);
            }
        }
        release();
    }

    public final void paint(Graphics g) {
        for(int i = 0; i < this.enemies.length; ++i) {
            if(this.enemies[i] != null) {
                this.enemies[i].render(g);
            }
        }
    }

    /**
     * How many enemies' attack boxes overlap box.
     */
    public final int countHitsOnBox(int[] box) {
        int hits = 0;
        for(int i = 0; i < this.enemies.length; ++i) {
            if(this.enemies[i] != null && overlaps(this.enemies[i].getAttackBox(), box)) {
                ++hits;
            }
        }
        return hits;
    }

    /**
     * Keeps the indices of the enemies whose bodies overlap box for getHitIndices, and returns how
     * many there are.
     */
    public final int findHits(int[] box) {
        Vector hits = new Vector();
        for(int i = 0; i < this.enemies.length; ++i) {
            if(this.enemies[i] != null && overlaps(this.enemies[i].getHitBox(), box)) {
                hits.addElement(new Integer(i));
            }
        }
        this.hitIndices = new int[hits.size()];
        for(int i = 0; i < this.hitIndices.length; ++i) {
            this.hitIndices[i] = ((Integer) hits.elementAt(i)).intValue();
        }
        return this.hitIndices.length;
    }

    public final int[] getHitIndices() {
        return this.hitIndices;
    }

    /**
     * Boxes are {top, bottom, left, right}; touching edges do not overlap.
     */
    private static boolean overlaps(int[] a, int[] b) {
        return a[0] < b[1] && a[1] > b[0] && a[2] < b[3] && a[3] > b[2];
    }

    public final void hurt(int index, int damage) {
        if(this.enemies[index] != null) {
            this.enemies[index].hurt(damage);
        }
    }

    public final boolean isDefeated(int index) {
        return this.enemies[index] == null || this.enemies[index].isDefeated();
    }

    public final int getPosX(int index) {
        return this.enemies[index].getX();
    }

    public final int getPosY(int index) {
        return this.enemies[index].getY();
    }

    /**
     * Sends every enemy back to its spawn column, to fall in from the top of the map.
     */
    public final void reset() {
        for(int i = 0; i < this.enemies.length; ++i) {
            if(this.enemies[i] != null) {
                this.enemies[i].setX(this.spawnX[i]);
                this.enemies[i].fallOff(0);
            }
        }
    }

    /**
     * Lets go of the enemies whose defeat has played; the others stay in play.
     */
    public final void release() {
        for(int i = 0; i < this.enemies.length; ++i) {
            if(this.enemies[i] != null && this.enemies[i].isDefeated()) {
                this.enemies[i].dispose();
                this.enemies[i] = null;
            }
        }
    }

    public final void dispose() {
        for(int i = 0; i < this.enemies.length; ++i) {
            if(this.enemies[i] != null) {
                this.enemies[i].dispose();
            }
        }
        this.enemies = new Enemy[0];
    }
}
