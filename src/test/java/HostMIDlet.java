import javax.microedition.midlet.MIDlet;

/**
 * Test helper: a MIDlet that only gives the tests a MIDP context (resources, record stores), so
 * that they step GameLogic themselves instead of GameCanvas's thread.
 */
public final class HostMIDlet extends MIDlet {
    protected void startApp() {
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }
}
