/**
 * The 240x320 view of the map. It follows the player, a little ahead on the side he faces, and
 * stays inside the map.
 */
public final class Viewport {
    private static final int WIDTH = 240;
    private static final int HEIGHT = 320;
    private int x;
    private int y;
    private int speedX;
    private int speedY;
    private int facing;

    public Viewport(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public final void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public final int getX() {
        return this.x;
    }

    public final int getY() {
        return this.y;
    }

    public final int getWidth() {
        return WIDTH;
    }

    public final int getHeight() {
        return HEIGHT;
    }

    public final void setSpeedX(int speedX) {
        this.speedX = speedX;
    }

    public final void setSpeedY(int speedY) {
        this.speedY = speedY;
    }

    public final void setFacing(int facing) {
        this.facing = facing;
    }

    /**
     * Moves toward the spot that centres the player's 40x40 box, 40 px ahead of him, by at most
     * his speed plus 4 px on each axis, then keeps the view inside the map.
     */
    public final void follow(int playerX, int playerTop) {
        int aimX = playerX + 20 - WIDTH / 2 + (this.facing == 1 ? 40 : -40);
        int aimY = playerTop + 20 - HEIGHT / 2;
        this.x += step(aimX - this.x, Math.abs(this.speedX) + 4);
        this.y += step(aimY - this.y, Math.abs(this.speedY) + 4);
        this.x = Math.max(0, Math.min(this.x, GameScreen.mapWidth - WIDTH));
        this.y = Math.max(0, Math.min(this.y, GameScreen.mapHeight - HEIGHT));
    }

    private static int step(int distance, int most) {
        return Math.max(-most, Math.min(distance, most));
    }
}
