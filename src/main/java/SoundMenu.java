/*
 * A screen that paints a black 240 by 320 page with a white title and two labels at the bottom
 * corners in the large system font. On update it maps the left soft key to enabling music and the
 * right soft key to disabling it.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class SoundMenu implements Screen {
    private Font font;
    private int titleX;
    private int titleY;

    public SoundMenu() {
        font = Font.getFont(0,0,16);
        titleX = 120 - font.charWidth('游');
        titleY = 160 - font.getHeight();
    }

    public final void paint(Graphics g) {
        g.setFont(font);
        g.setColor(0);
        g.fillRect(0, 0, 240, 320);
        g.setColor(255, 255, 255);
        g.drawString("音乐", titleX,titleY,20);
        g.drawString("开启", 0, 320 - font.getHeight(), 20);
        // The right label is placed two glyph widths from the right edge.
        g.drawString("关闭", 240 - 2 * font.charWidth('开'),
                320 - font.getHeight(), 20);
    }

    public final void update() {
        if ((GameCanvas.keysDown & KeyMapper.SOFT_LEFT) != 0) {
            GameLogic.enableMusic();
        }

        if ((GameCanvas.keysDown & KeyMapper.SOFT_RIGHT) != 0) {
            GameLogic.disableMusic();
        }

        // Either key then resets the game and switches to screen 2. Pressing both in one frame
        // enables and then disables music, leaving it off.
        if ((GameCanvas.keysDown & KeyMapper.SOFT_LEFT) != 0 || (GameCanvas.keysDown & KeyMapper.SOFT_RIGHT) != 0) {
            GameLogic.resetGame();
            GameLogic.setScreen(2);
        }

    }
}
