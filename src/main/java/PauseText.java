/*
 * Draws the four-character pause caption in the small system font as a black one-pixel outline
 * under a white copy. It is anchored top-left (20 is TOP | LEFT), one font height above y 160, and
 * centred about x 120 by subtracting twice one glyph's width.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class PauseText {
    private String text;
    private Font font;

    public PauseText() {
        text = "游戏暂停";
        font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    }

    public final void drawPauseText(Graphics g) {
        g.setFont(font);
        g.setColor(0);
        g.drawString(text,
                120 - 2 * font.charWidth('游') + 1,
                160 - font.getHeight(), 20);
        g.drawString(text,
                120 - 2 * font.charWidth('游') - 1,
                160 - font.getHeight(), 20);
        g.drawString(text,
                120 - 2 * font.charWidth('游'),
                160 - font.getHeight() + 1, 20);
        g.drawString(text,
                120 - 2 * font.charWidth('游'),
                160 - font.getHeight() - 1, 20);
        g.setColor(255, 255, 255);
        g.drawString(text,
                120 - 2 * font.charWidth('游'),
                160 - font.getHeight(), 20);
    }
}
