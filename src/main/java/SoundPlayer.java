import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Background music. /music.wav is a silent placeholder track that loops while the music is on.
 */
public final class SoundPlayer {
    private static boolean musicOn = false;
    public Player player;

    public static boolean isMusicOn() {
        return musicOn;
    }

    static void setMusicOn(boolean on) {
        musicOn = on;
    }

    /**
     * Starts the track, making its player the first time. A failure is only printed.
     */
    public final void play() {
        try {
            if(player == null) {
                InputStream in = this.getClass().getResourceAsStream("/music.wav");
                player = Manager.createPlayer(in, "audio/x-wav");
                player.setLoopCount(-1);
            }
            player.start();
        } catch (Exception e) {
            System.out.println("play music error");
            e.printStackTrace();
        }
    }

    public final void stop() {
        try {
            if(player != null) {
                player.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
