import javax.microedition.lcdui.Graphics;

/**
 * One screen that GameLogic shows: it is painted and updated once a tick.
 */
public interface Screen {
    void paint(Graphics g);

    void update();
}
