import javax.microedition.lcdui.Graphics;

/**
 * Shown after the last level; 返回 (the left soft key) goes back to the menu.
 */
public final class EndingScreen {

    public final void paint(Graphics g) {
        int lineHeight = TextDraw.getCharSize()[1];
        g.setColor(0);
        g.fillRect(0, 0, 240, 320);
        TextDraw.drawOutlinedText(g, "恭喜通关", 120, 160 - lineHeight, Graphics.TOP | Graphics.HCENTER, 0xFFFF00, 0xFF0000);
        TextDraw.drawString(g, "返回", 5, 320 - lineHeight, Graphics.TOP | Graphics.LEFT, 0xFFFFFF);
    }
}
