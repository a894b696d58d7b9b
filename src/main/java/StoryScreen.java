/*
 * Reads the whole story resource once, in the constructor, into a vector of pages, each a vector
 * of non-empty line strings. Then update() moves the page index on each tick with a key pressed,
 * and paint() draws that page in a black box. The done flag is static, so it outlasts this
 * instance until reset().
 */
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * The story of a level, from /story<N>.txt (UTF-8): its lines, in pages parted by blank lines. A
 * key turns the page; after the last page the story is done until reset().
 */
public final class StoryScreen {
    private static boolean done = false;
    private Vector pages = new Vector();
    private int page = 0;

    public StoryScreen(int level) {
        try {
            InputStream in = this.getClass().getResourceAsStream("/story" + level + ".txt");
            InputStreamReader reader = new InputStreamReader(in, "UTF-8");
            Vector lines = new Vector();
            StringBuffer line = new StringBuffer();
            // Only '\n' ends a line, so any other character, '\r' included, stays in the line
            // text.
            for(int c = reader.read(); c != -1; c = reader.read()) {
                if(c != '\n') {
                    line.append((char) c);
                } else if(line.length() > 0) {
                    lines.addElement(line.toString());
                    line.setLength(0);
                } else if(lines.size() > 0) {
                    this.pages.addElement(lines);
                    lines = new Vector();
                }
            }
            // Keeps a last line and page that have no newline after them.
            if(line.length() > 0) {
                lines.addElement(line.toString());
            }
            if(lines.size() > 0) {
                this.pages.addElement(lines);
            }
            reader.close();
        } catch (Exception e) {
            System.out.println("load story error" + level);
            e.printStackTrace();
        }
    }

    public final void update() {
        if(GameCanvas.keysDown != 0) {
            // The index keeps growing past the last page, and paint() then draws nothing.
            ++this.page;
            if(this.page >= this.pages.size()) {
                done = true;
            }
        }
    }

    public final void paint(Graphics g) {
        if(this.page < this.pages.size()) {
            Vector lines = (Vector) this.pages.elementAt(this.page);
            int lineHeight = TextDraw.getCharSize()[1];
            g.setColor(0);
            g.fillRect(10, 60, 220, 200);
            for(int i = 0; i < lines.size(); ++i) {
                TextDraw.drawString(g, (String) lines.elementAt(i), 20, 70 + i * lineHeight, Graphics.TOP | Graphics.LEFT, 0xFFFFFF);
            }
        }
    }

    public static boolean isDone() {
        return done;
    }

    public static void reset() {
        done = false;
    }
}
