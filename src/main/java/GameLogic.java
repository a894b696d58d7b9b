import javax.microedition.lcdui.Graphics;

/**
 * Switches screens. Screen ids: 2 main menu, 4 sound, 7 next level, 8 help, 9 about, 10 exit, 11
 * start a game, 12 quit. A switch asked for with setScreen is made at the next update: after
 * activate() the new screen is built on its own thread behind the loading screen, after
 * deactivate() at once.
 */
public final class GameLogic implements Runnable {
    public static TextDraw resources = new TextDraw();
    public static TextDraw loader = new TextDraw();
    public static SoundPlayer soundPlayer = new SoundPlayer();
    private static Screen screen;
    private static MainMenuScreen menu;
    private static GameScreen game;
    private static int current;
    private static int nextScreen;
    private static int building;
    private static boolean useLoader;
    private static int progress;

    public GameLogic() {
        setScreen(2);
        activate();
    }

    public static void setScreen(int id) {
        nextScreen = id;
    }

    /**
     * Drops the current screen; nothing is shown until the next switch.
     */
    public static void resetGame() {
        screen = null;
    }

    public static void activate() {
        useLoader = true;
    }

    public static void deactivate() {
        useLoader = false;
    }

    public static void setProgress(int percent) {
        progress = percent;
    }

    public static void stopGame() {
        soundPlayer.stop();
    }

    public static void enableMusic() {
        SoundPlayer.setMusicOn(true);
        soundPlayer.play();
    }

    public static void disableMusic() {
        SoundPlayer.setMusicOn(false);
        soundPlayer.stop();
    }

    public final void update() {
        if(loader.isLoading()) {
            return;
        }

        if(nextScreen != 0) {
            int id = nextScreen;
            nextScreen = 0;
            if(useLoader) {
                building = id;
                progress = 0;
                loader.loading = true;
                new Thread(this).start();
            } else {
                show(id);
            }
            return;
        }

        if(screen != null) {
            screen.update();
        }

        // The help screen is the in-game menu's help panel; its 返回 goes back to the main menu.
        if(current == 8 && (GameCanvas.keysDown & KeyMapper.SOFT_RIGHT) != 0) {
            setScreen(2);
        }
    }

    public final void run() {
        show(building);
        loader.loading = false;
    }

    /**
     * The menu is released whenever it is left; the game is disposed only when play goes back to
     * the main menu, never on the way to the next level.
     */
    private static void show(int id) {
        if(menu != null) {
            menu.release();
            menu = null;
        }

        if(game != null && id == 2) {
            game.dispose();
            game = null;
        }

        current = id;
        switch(id) {
        case 2:
            menu = new MainMenuScreen();
            screen = menu;
            break;
        case 4:
            screen = new SoundMenu();
            break;
        case 7:
            game.restartLevel(new Level(GameScreen.getCurrentLevel()), new EnemyList(GameScreen.getCurrentLevel()));
            screen = game;
            break;
        case 8:
            MenuScreen.showHelp();
            screen = new MenuScreen();
            break;
        case 9:
            screen = new CountdownScreen();
            break;
        case 10:
            screen = new ExitDialog();
            break;
        case 11:
            startGame();
            break;
        case 12:
            GameCanvas.midlet.destroyApp(true);
            GameCanvas.midlet.notifyDestroyed();
            break;
        default:
            break;
        }
    }

    /**
     * Starts at the saved level, or level 1 when there is none.
     */
    private static void startGame() {
        int level = SaveManager.getInstance().getLockLevel();
        if(level == 0) {
            level = 1;
        }

        GameScreen.setCurrentLevel(level);
        game = new GameScreen();
        game.setPlayer(new NpcActor(level));
        game.startLevel(new Level(level), new EnemyList(level), new EffectPool(), new DoorList(), new Hud());
        game.setOverlay(new Door(level));
        screen = game;
    }

    public final void paint(Graphics g) {
        if(loader.isLoading()) {
            // The loading screen: a bar that fills as the screen being built reports progress.
            g.setColor(0);
            g.fillRect(0, 0, 240, 320);
            g.setColor(255, 255, 255);
            g.drawRect(19, 155, 201, 10);
            g.fillRect(20, 156, progress * 2, 9);
            return;
        }

        if(screen != null) {
            screen.paint(g);
        }
    }
}
