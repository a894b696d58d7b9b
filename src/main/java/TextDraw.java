import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Text drawing and resource loading. The statics draw text in one font; an instance loads
 * animations and keeps the images it loaded, so the sprites made from one TextDraw share them.
 * The instance GameLogic loads screens with also tells whether a load is still running.
 */
public final class TextDraw {
    private static Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    private Hashtable images = new Hashtable();
    volatile boolean loading = false;

    /**
     * A failed load is only printed, and null is returned.
     */
    public static Image loadImage(String path) {
        try {
            return Image.createImage(path);
        } catch (Exception e) {
            System.out.println("load image error " + path);
            e.printStackTrace();
            return null;
        }
    }

    public static void drawString(Graphics g, String text, int x, int y, int anchor, int rgb) {
        g.setFont(font);
        g.setColor(rgb);
        g.drawString(text, x, y, anchor);
    }

    /**
     * Width and height of one glyph, measured on '游'.
     */
    public static int[] getCharSize() {
        return new int[]{font.charWidth('游'), font.getHeight()};
    }

    /**
     * Four copies in outlineRgb, one pixel left, right, up and down, under the text in rgb.
     */
    public static void drawOutlinedText(Graphics g, String text, int x, int y, int anchor, int rgb, int outlineRgb) {
        drawString(g, text, x - 1, y, anchor, outlineRgb);
        drawString(g, text, x + 1, y, anchor, outlineRgb);
        drawString(g, text, x, y - 1, anchor, outlineRgb);
        drawString(g, text, x, y + 1, anchor, outlineRgb);
        drawString(g, text, x, y, anchor, rgb);
    }

    public final boolean isLoading() {
        return loading;
    }

    /**
     * paths[0] is an .anu file and the rest its images. The .anu file holds ints: the action
     * count; per action its frame count, then per frame its image index, clip x, y, w, h, offset x, y and
     * a rect count followed by that many x, y, w, h. Returns {int[action][frame][], Image[]},
     * where each frame array keeps the ints in that order.
     */
    public final Object[] load(Vector paths) {
        Image[] frameImages = new Image[paths.size() - 1];
        for(int i = 1; i < paths.size(); ++i) {
            String path = (String) paths.elementAt(i);
            if(images.get(path) == null) {
                Image image = loadImage(path);
                if(image != null) {
                    images.put(path, image);
                }
            }
            frameImages[i - 1] = (Image) images.get(path);
        }

        int[][][] actions = new int[0][][];
        try {
            InputStream in = this.getClass().getResourceAsStream((String) paths.elementAt(0));
            DataInputStream data = new DataInputStream(in);
            actions = new int[data.readInt()][][];
            for(int a = 0; a < actions.length; ++a) {
                actions[a] = new int[data.readInt()][];
                for(int f = 0; f < actions[a].length; ++f) {
                    int[] head = new int[8];
                    for(int i = 0; i < 8; ++i) {
                        head[i] = data.readInt();
                    }
                    int[] frame = new int[8 + 4 * head[7]];
                    System.arraycopy(head, 0, frame, 0, 8);
                    for(int i = 8; i < frame.length; ++i) {
                        frame[i] = data.readInt();
                    }
                    actions[a][f] = frame;
                }
            }
            data.close();
        } catch (Exception e) {
            System.out.println("load animation error " + paths.elementAt(0));
            e.printStackTrace();
        }

        return new Object[]{actions, frameImages};
    }
}
