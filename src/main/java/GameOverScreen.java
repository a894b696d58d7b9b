/*
 * Shows the game-over screen: a black fill, a centred four-character caption with a one-pixel
 * outline, and an image along the bottom edge.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameOverScreen {
    private String text;
    private int textX;
    private int textY;
    private Image backImage;
    private Font font;

    public GameOverScreen() {
        this.text = "游戏结束";
        this.font = Font.getFont(0, 0, 16);
        // Centres four glyph widths within the 240-pixel screen width (the shift by 2 multiplies
        // by 4), assuming every glyph is as wide as the first.
        this.textX = (240 - (this.font.stringWidth("游") << 2)) / 2;
        this.textY = (320 - this.font.getHeight()) / 2;
        this.backImage = TextDraw.loadImage("/img_back.png");
    }

    public final void paint(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, 240, 320);
        g.setFont(this.font);
        g.setColor(0);
        // Four copies offset by one pixel form the outline before the white text goes on top.
        // Anchor 20 is TOP|LEFT.
        g.drawString(this.text, this.textX + 1, this.textY, 20);
        g.drawString(this.text, this.textX - 1, this.textY, 20);
        g.drawString(this.text, this.textX, this.textY + 1, 20);
        g.drawString(this.text, this.textX, this.textY - 1, 20);
        g.setColor(255, 255, 255);
        g.drawString(this.text, this.textX, this.textY, 20);
        g.setClip(0, 0, 240, 320);
        // The image's bottom lines up with the 320-pixel screen bottom.
        g.drawImage(this.backImage, 0, 320 - this.backImage.getHeight(), 20);
    }
}
