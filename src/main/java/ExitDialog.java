/*
 * Asks whether to quit: paint draws /last.png centred on a black 240x320 screen, with the question
 * above the middle, 否 at bottom left and 是 at bottom right. update turns the right soft key into
 * GameLogic.setScreen(12) and the left soft key into setScreen(2), the sides where those labels
 * sit.
 */
import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ExitDialog implements Screen
{
    private Font font = Font.getDefaultFont();
    private Image image;

    public ExitDialog()
    {
        if (image == null)
        {
            try
            {
                image = Image.createImage("/last.png");
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }

    }

    public void paint(Graphics g)
    {
        g.setFont(font);
        g.setColor(0);
        g.fillRect(0, 0, 240, 320);
        g.setColor(255, 255, 255);
        g.drawImage(image, 240 / 2, 320 / 2,
                Graphics.HCENTER | Graphics.VCENTER);

        // Starts two glyph widths left of centre; with 12-pixel glyphs x = 120 - 24 = 96.
        g.drawString("是否退出？", 240 / 2 - (font.charWidth('是') << 1), 320 / 2
                - font.getHeight(),
                Graphics.TOP | Graphics.LEFT);
        g.drawString("否", 5, 320 - font.getHeight(), Graphics.TOP
                | Graphics.LEFT);
        // The right edge of 是 sits 5 pixels in from the screen's right side.
        g.drawString("是", 240 - font.charWidth('是') - 5, 320 - font.getHeight(),
                Graphics.TOP | Graphics.LEFT);

    }

    public void update()
    {
        // Both masks are tested separately. If both bits are set in one frame, setScreen(12) runs
        // first, then setScreen(2).
        if ((GameCanvas.keysDown & KeyMapper.SOFT_RIGHT) != 0)
        {
            {
                GameLogic.setScreen(12);
            }
        }
        if ((GameCanvas.keysDown & KeyMapper.SOFT_LEFT) != 0)
        {

            GameLogic.setScreen(2);
        }

    }
}
