import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * The hit sound, /hit.wav (a silent placeholder). play() asks for it; update() starts it when it
 * is not sounding already, and only while the sound is on; refresh() counts down the ticks it
 * sounds for; paint() flashes the screen's edge meanwhile.
 */
public final class SoundEffects {
    private static final int TICKS = 4;
    private Player player;
    private boolean requested;
    private int ticksLeft;

    public SoundEffects() {
        try {
            InputStream in = this.getClass().getResourceAsStream("/hit.wav");
            this.player = Manager.createPlayer(in, "audio/x-wav");
            this.player.realize();
        } catch (Exception e) {
            System.out.println("load hit sound error");
            e.printStackTrace();
        }
    }

    public final void play() {
        this.requested = true;
    }

    public final void update() {
        if(this.requested && this.ticksLeft == 0) {
            this.requested = false;
            this.ticksLeft = TICKS;
            if(SoundPlayer.isMusicOn() && this.player != null) {
                try {
                    this.player.stop();
                    this.player.setMediaTime(0);
                    this.player.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public final void refresh() {
        if(this.ticksLeft > 0) {
            --this.ticksLeft;
        }
    }

    public final void paint(Graphics g) {
        if(this.ticksLeft > 0) {
            g.setColor(255, 255, 255);
            g.drawRect(0, 0, 239, 319);
        }
    }
}
