import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * The about text: the MIDlet's name, version and vendor, as its descriptor gives them.
 */
public final class Painter {

    public final void paint(Graphics g) {
        MIDlet midlet = GameCanvas.midlet;
        int lineHeight = TextDraw.getCharSize()[1];
        TextDraw.drawString(g, midlet.getAppProperty("MIDlet-Name"), 120, 160 - lineHeight * 2, Graphics.TOP | Graphics.HCENTER, 0xFFFFFF);
        TextDraw.drawString(g, "版本 " + midlet.getAppProperty("MIDlet-Version"), 120, 160 - lineHeight, Graphics.TOP | Graphics.HCENTER, 0xFFFFFF);
        TextDraw.drawString(g, midlet.getAppProperty("MIDlet-Vendor"), 120, 160, Graphics.TOP | Graphics.HCENTER, 0xFFFFFF);
    }
}
