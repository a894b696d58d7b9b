import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The map of one level, from /map/map<N>.data: the ints columns and rows, then one byte a tile,
 * row by row, 0 empty and 1 solid. Tiles are 20x20 and drawn from /tile.png.
 */
public final class Level {
    private static final int TILE = 20;
    /**
     * The feet stand 5 px in the floor, and a run's first step sinks them 3 px more for a tick.
     */
    private static final int FEET = 10;
    private int columns;
    private int rows;
    private byte[] tiles = new byte[0];
    private Image tileImage;
    private int viewX;
    private int viewY;

    public Level(int levelIndex) {
        try {
            InputStream in = this.getClass().getResourceAsStream("/map/map" + levelIndex + ".data");
            DataInputStream data = new DataInputStream(in);
            this.columns = data.readInt();
            this.rows = data.readInt();
            this.tiles = new byte[this.columns * this.rows];
            data.readFully(this.tiles);
            data.close();
        } catch (Exception e) {
            System.out.println("load map error" + levelIndex);
            e.printStackTrace();
        }

        this.tileImage = TextDraw.loadImage("/tile.png");
    }

    public final int getWidth() {
        return this.columns * TILE;
    }

    public final int getHeight() {
        return this.rows * TILE;
    }

    public final void update(int viewX, int viewY) {
        this.viewX = viewX;
        this.viewY = viewY;
    }

    /**
     * Draws the solid tiles inside the 240x320 view.
     */
    public final void paint(Graphics g) {
        for(int r = Math.max(0, this.viewY / TILE); r < this.rows && r * TILE < this.viewY + 320; ++r) {
            for(int c = Math.max(0, this.viewX / TILE); c < this.columns && c * TILE < this.viewX + 240; ++c) {
                if(this.tiles[r * this.columns + c] != 0) {
                    g.drawImage(this.tileImage, c * TILE - this.viewX, r * TILE - this.viewY, Graphics.TOP | Graphics.LEFT);
                }
            }
        }
    }

    /**
     * box is {top, bottom, left, right}. Returns the nearest solid tiles as rows {top, bottom,
     * left, right}: dir 0 below and 3 above, one per tile column the box spans, searched from the
     * box's middle row; dir 1 right and 2 left, one per tile row the box spans above its bottom
     * FEET px (where the feet stand in the floor), searched from its middle column. A column or row
     * with none adds nothing; with none at all the one row is {0, 0, 0, 0}.
     */
    public final int[][] collide(int[] box, int dir) {
        Vector found = new Vector();
        if(dir == 0 || dir == 3) {
            int middleRow = (box[0] + box[1]) / 2 / TILE;
            for(int c = box[2] / TILE; c <= (box[3] - 1) / TILE; ++c) {
                addFirstSolid(found, c, middleRow, 0, dir == 0 ? 1 : -1);
            }
        } else {
            int middleColumn = (box[2] + box[3]) / 2 / TILE;
            for(int r = box[0] / TILE; r <= (box[1] - FEET) / TILE; ++r) {
                addFirstSolid(found, middleColumn, r, dir == 1 ? 1 : -1, 0);
            }
        }

        if(found.size() == 0) {
            return new int[][]{{0, 0, 0, 0}};
        }

        int[][] rects = new int[found.size()][];
        found.copyInto(rects);
        return rects;
    }

    /**
     * Steps from tile (c, r) by (dc, dr) until it leaves the map, adding the first solid tile.
     */
    private void addFirstSolid(Vector found, int c, int r, int dc, int dr) {
        for(; c < this.columns && r < this.rows && (c >= 0 || dc > 0) && (r >= 0 || dr > 0); c += dc, r += dr) {
            if(c >= 0 && r >= 0 && this.tiles[r * this.columns + c] != 0) {
                found.addElement(new int[]{r * TILE, (r + 1) * TILE, c * TILE, (c + 1) * TILE});
                return;
            }
        }
    }

    public final void release() {
        this.tiles = null;
        this.tileImage = null;
    }
}
