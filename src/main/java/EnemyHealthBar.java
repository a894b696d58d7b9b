/*
 * Draws an enemy health bar that follows an enemy on screen. setHealth turns hit points into a
 * target fill width. update stores the camera, places the bar above the enemy and lowers the shown
 * width by one pixel per call. paint draws the frame-0 background and then frame 1, cut to the
 * shown width. paint uses the camera and clip values from the last update, so update should run
 * first each frame.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class EnemyHealthBar {
    private int posX;
    private int posY;
    private int clipX;
    private int clipY;
    private AnimatedSprite sprite;
    private Vector framePaths = new Vector();
    private int yOffset;
    private int cameraX;
    private int cameraY;
    private boolean hidden = false;
    /**
     * Widths are in pixels, and 46 is the full bar.
     */
    private int displayHealth = 46;
    private int targetHealth = 46;

    public EnemyHealthBar(int yOffset) {
        this.yOffset = yOffset;
        this.framePaths.addElement("/enmey_blood.anu");
        this.framePaths.addElement("/enmey_blood.png");
        this.sprite = new AnimatedSprite(GameScreen.resources.load(this.framePaths), 0, 0 - yOffset);
        this.sprite.setFrame(0);
        this.sprite.setLoop(0);
    }

    public final void update(int cameraX, int cameraY, int enemyX, int enemyY) {
        this.cameraX = cameraX;
        this.cameraY = cameraY;
        // The shown width moves one pixel per frame while the two differ, so a hit drains
        // gradually. It never goes below zero.
        if(this.displayHealth != this.targetHealth && this.displayHealth > 0) {
            --this.displayHealth;
        }

        this.posX = enemyX;
        // Puts the bar 30 pixels above the enemy, plus the extra offset given at construction.
        this.posY = enemyY - this.yOffset - 30;
        // The fill starts 2 pixels inside the background frame on both axes.
        this.clipX = this.posX + 2;
        this.clipY = this.posY + 2;
        this.sprite.setX(this.posX - cameraX);
        this.sprite.setY(this.posY - cameraY);
        this.sprite.nextFrame();
    }

    public final void paint(Graphics g) {
        if(!hidden) {
            g.setClip(0, 0, 240, 320);
            this.sprite.setFrame(0);
            this.sprite.paint(g);
            // the filled bar is clipped to the current health width
            g.setClip(this.clipX - this.cameraX, this.clipY - this.cameraY, this.displayHealth, 3);
            this.sprite.setFrame(1);
            this.sprite.paint(g);
            g.setClip(0, 0, 240, 320);
        }
    }

    public final void setHealth(int index, int hp) {
        // scales hp to the bar width in pixels
        this.targetHealth = hp * 100 / 1000;
        this.targetHealth = this.targetHealth / 10 * 5;
        // Full hp is forced to 46, because the formula would give 50, which is wider than the
        // 46-pixel full bar.
        if(1000 == hp) {
            this.targetHealth = 46;
        }

        // Negative hp empties the target.
        if(hp < 0) {
            this.targetHealth = 0;
        }
    }

    public final void hide() {
        this.hidden = true;
    }

    public final void release() {
        try {
            this.sprite.release();
            this.sprite = null;
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("error in clean resource at enmey_blood");
        }

    }
}
