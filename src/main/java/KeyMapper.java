import javax.microedition.lcdui.Canvas;

/**
 * Turns a key code into the bit GameCanvas keeps for it: the number keys 0..9 are bits 0..9, then
 * up, down, left, right, fire, the left soft key and the right soft key.
 */
public final class KeyMapper {
    public static final int UP = 1 << 10;
    public static final int DOWN = 1 << 11;
    public static final int LEFT = 1 << 12;
    public static final int RIGHT = 1 << 13;
    public static final int FIRE = 1 << 14;
    public static final int SOFT_LEFT = 1 << 15;
    public static final int SOFT_RIGHT = 1 << 16;

    /**
     * The arrows, fire and soft keys use the codes most phones (and the emulator) send: -1 up, -2
     * down, -3 left, -4 right, -5 fire, -6 left soft, -7 right soft. Other keys give 0.
     */
    public static int mapKey(int keyCode) {
        if(keyCode >= Canvas.KEY_NUM0 && keyCode <= Canvas.KEY_NUM9) {
            return 1 << (keyCode - Canvas.KEY_NUM0);
        }

        switch(keyCode) {
        case -1:
            return UP;
        case -2:
            return DOWN;
        case -3:
            return LEFT;
        case -4:
            return RIGHT;
        case -5:
            return FIRE;
        case -6:
            return SOFT_LEFT;
        case -7:
            return SOFT_RIGHT;
        default:
            return 0;
        }
    }
}
