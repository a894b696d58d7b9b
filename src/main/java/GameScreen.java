/*
 * Runs play within one level and the overlays around it. The level, enemies, player, effects and
 * overlays live in static fields, so static entry points such as handleCollision and
 * setStatePlaying can reach them. update reads the keys and moves a numeric state between playing
 * (1), pause (10), menu (6), story (7), game over (9), ending (3), level switch (4) and the
 * transition steps (0 and 5). It runs the world simulation only in state 1. paint draws the world
 * layers in a fixed order and adds the overlay for the current state. setPlayer must come before
 * startLevel, because startLevel reads the player's bounds to place the viewport.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameScreen implements Screen {
    public static TextDraw resources;
    private static NpcActor player;
    public static Level level;
    private static EnemyList enemies;
    private static EffectPool effects;
    private static Transition transition;
    private static PlayerBars playerBars;
    private static MenuScreen menuScreen;
    private static StoryScreen storyScreen;
    private static Door door;
    private static DoorList doors;
    private static SoundEffects soundEffects;
    private static HitEffects hitEffects;
    private static PauseText pauseText;
    private static GameOverScreen gameOverScreen;
    private static EndingScreen endingScreen;
    private static FloatTexts floatTexts;
    public static Viewport viewport;
    private int viewX;
    private int viewY;
    private int viewWidth;
    private int viewHeight;
    /**
     * Starts at 1 and is static, so it survives dispose and a new GameScreen. The constructor
     * builds the story screen for its value at that moment.
     */
    static int currentLevel = 1;
    public static int mapWidth;
    public static int mapHeight;
    private Image hudImage;
    private static int state;
    /**
     * Set by a door collision and consumed by the next update. From level 17 on it is never
     * cleared, so the ending state is set again on every call.
     */
    private static boolean levelClearPending = false;
    /**
     * Counts updates after a level switch starts; only the value 1 triggers anything.
     */
    private int pauseCounter;
    private boolean transitioning = false;
    private Hud hud;

    public GameScreen() {
        GameLogic.setProgress(30);
        resources = new TextDraw();
        this.hudImage = TextDraw.loadImage("/mnum_img.png");
        transition = new Transition();
        playerBars = new PlayerBars();
        storyScreen = new StoryScreen(currentLevel);
        floatTexts = new FloatTexts();
        soundEffects = new SoundEffects();
        hitEffects = new HitEffects();
        gameOverScreen = new GameOverScreen();
        endingScreen = new EndingScreen();
        pauseText = new PauseText();
        state = 0;
        GameLogic.setProgress(100);
    }

    public final void setPlayer(NpcActor player) {
        GameScreen.player = player;
    }

    public final void startLevel(Level level, EnemyList enemies, EffectPool pool, DoorList dm, Hud hud) {
        GameScreen.level = level;
        mapWidth = level.getWidth();
        mapHeight = level.getHeight();
        GameScreen.enemies = enemies;
        menuScreen = new MenuScreen();
        GameScreen.effects = pool;
        doors = dm;
        this.hud = hud;
        // Bounds are read as [0] top, [1] bottom, [2] left, [3] right. The view therefore starts
        // at the player's left edge, one 320-pixel screen above the player's bottom.
        viewport = new Viewport(player.getBounds()[2], player.getBounds()[1] - 320);
    }

    public final void setOverlay(Door door) {
        GameScreen.door = door;
    }

    public final void paint(Graphics g) {
        // Nothing is drawn during the single frame of a level switch.
        if(state == 4) {
            return;
        }

        if(level != null) {
            level.paint(g);
        }

        g.setClip(0, 0, 240, 320);
        if(enemies != null) {
            enemies.paint(g);
        }

        // Doors are drawn only on level 1, matching the door checks in update.
        if(currentLevel == 1 && doors != null) {
            doors.paint(g);
        }

        // In state 0 the player is hidden while the transition plays.
        if(state != 0 && player != null) {
            player.draw(g);
        }

        if(effects != null) {
            effects.paint(g);
        }

        if(this.hud != null) {
            this.hud.paint(g);
        }

        if(playerBars != null) {
            playerBars.paint(g);
        }

        if(door != null) {
            door.draw(g);
        }

        if(soundEffects != null) {
            soundEffects.paint(g);
        }

        if(hitEffects != null) {
            hitEffects.paint(g);
        }

        // Anchor 20 is TOP|LEFT, so this puts the image flush against the bottom-right corner.
        if(this.hudImage != null) {
            g.drawImage(this.hudImage, 240 - this.hudImage.getWidth(), 320 - this.hudImage.getHeight(), 20);
        }

        if(state == 6 && menuScreen != null) {
            menuScreen.paint(g);
        }

        if(state == 7 && storyScreen != null) {
            storyScreen.paint(g);
        }

        if(state == 9 && gameOverScreen != null) {
            gameOverScreen.paint(g);
        }

        if(state == 10 && pauseText != null) {
            pauseText.drawPauseText(g);
        }

        if(state == 3 && endingScreen != null) {
            endingScreen.paint(g);
        }

        // The transition is drawn after every state overlay, so it covers them.
        if(transition != null) {
            transition.paint(g);
        }

        // Float texts are advanced here rather than in update, using the view position saved by
        // the last state-1 update. player must already be set.
        floatTexts.update(this.viewX, this.viewY, player.getBounds()[2], player.getBounds()[0]);
        floatTexts.paint(g);
    }

    public final void update() {
        // the level switch is finished one frame after it was requested
        if(this.transitioning) {
            // State 4 sets transitioning at the end of an update, so the counter reaches 1 on the
            // very next call and the rebuild below runs once per level switch.
            ++this.pauseCounter;
            if(this.pauseCounter == 1) {
                int levelIndex = currentLevel;
                enemies.reset();
                transition = null;
                door = null;
                // Uses the same placement rule as startLevel and restartLevel.
                viewport.setPosition(player.getBounds()[2], player.getBounds()[1] - 320);
                transition = new Transition();
                door = new Door(levelIndex);
                // Health and energy carry over from the values the bars kept.
                player.setHealth(playerBars.getHealth());
                player.setEnergy(playerBars.getEnergy());
                // State 5 is consumed later in this same call: the fresh transition is disposed
                // and the state drops to 0.
                state = 5;
                this.transitioning = false;
                this.pauseCounter = 0;
            }
        }

        // Soft-left pauses only while playing. In states 9 and 3 it is read again below to
        // restart.
        if((GameCanvas.keysDown & KeyMapper.SOFT_LEFT) != 0) {
            switch(state) {
            case 1:
                state = 10;
                break;
            default:
                break;
            }
        }

        // Soft-right opens the menu from play or resumes from pause.
        if((GameCanvas.keysDown & KeyMapper.SOFT_RIGHT) != 0) {
            switch(state) {
            case 1:
                state = 6;
                break;
            case 10:
                state = 1;
                break;
            default:
                break;
            }

            // Runs for any soft-right press, whatever the state.
            GameCanvas.releaseAllKeys();
        }

        // FIRE also resumes from pause.
        if((GameCanvas.keysDown & KeyMapper.FIRE) != 0 && state == 10) {
            state = 1;
        }

        // On level 1 this runs every update but game over (9). Touching a door enters the story.
        // Once the story is done, any state other than 10 or 6 is forced back to playing.
        if(currentLevel == 1 && state != 9) {
            // -1 means no door is touched.
            if(doors.getTouchedDoor() != -1) {
                state = 7;
            }

            if(StoryScreen.isDone() && state != 10 && state != 6) {
                state = 1;
            }
        }

        // The transition only advances in state 0.
        if(state == 0 && transition != null) {
            transition.update();
        }

        if(state == 5) {
            if(transition != null) {
                transition.dispose();
            }

            state = 0;
        }

        if(state == 6 && menuScreen != null) {
            menuScreen.update();
        }

        if(state == 7 && storyScreen != null) {
            storyScreen.update();
        }

        if(state == 9 && gameOverScreen != null) {
            if((GameCanvas.keysDown & KeyMapper.SOFT_LEFT) != 0) {
                // Soft-left on the game-over or ending screen resets the game and switches to
                // screen 2.
                GameLogic.resetGame();
                GameLogic.activate();
                GameLogic.setScreen(2);
            }
        }

        if(state == 3 && endingScreen != null) {
            if((GameCanvas.keysDown & KeyMapper.SOFT_LEFT) != 0) {
                GameLogic.resetGame();
                GameLogic.activate();
                GameLogic.setScreen(2);
            }
        }

        // The world simulation runs only here. Collisions are set on the player before
        // player.update, so the player moves against this frame's contacts. The viewport follows
        // after the player has moved.
        if(state == 1) {
            this.viewX = viewport.getX();
            this.viewY = viewport.getY();
            this.viewWidth = viewport.getWidth();
            this.viewHeight = viewport.getHeight();
            playerBars.update(player.getHealth(), player.getEnergy());
            doors.update(player.getBounds()[2], player.getBounds()[1], this.viewX, this.viewY);
            // Side codes 0 to 3 give floors, right walls, left walls and ceilings for the current
            // bounds.
            player.setFloors(level.collide(player.getBounds(), 0));
            player.setRightWalls(level.collide(player.getBounds(), 1));
            player.setLeftWalls(level.collide(player.getBounds(), 2));
            player.setCeilings(level.collide(player.getBounds(), 3));
            // Energy regains one point per playing frame.
            player.setEnergy(player.getEnergy() + 1);
            enemies.setTarget(this.viewX, this.viewY, this.viewWidth, this.viewHeight);
            enemies.targetX = player.getBounds()[2];
            enemies.targetY = player.getBounds()[1];
            player.update(this.viewX, this.viewY);
            door.update(this.viewX, this.viewY);
            viewport.setSpeedX(player.getSpeedX());
            viewport.setSpeedY(player.getSpeedY());
            viewport.setFacing(player.getFacing());
            viewport.follow(player.getBounds()[2], player.getBounds()[0]);
            level.update(this.viewX, this.viewY);
            effects.update(this.viewX, this.viewY);
            this.hud.update(this.viewX, this.viewY, this.viewWidth, this.viewHeight);
            soundEffects.update();
            soundEffects.refresh();
            hitEffects.update(this.viewX, this.viewY);
            // Each finished special costs 200 energy. The popup appears only if energy stays above
            // zero, and the debt is capped at -100. Example: 150 becomes -50 with no popup; 50
            // becomes -150 and is clamped to -100.
            if(player.isSpecialFinished()) {
                player.setEnergy(player.getEnergy() - 200);
                if(player.getEnergy() > 0) {
                    this.hud.spawnPopup(3, player.getBounds()[2], player.getBounds()[1], player.getFacing());
                }

                if(player.getEnergy() < -100) {
                    player.setEnergy(-100);
                }
            }

            if(player.isSpecial2Finished()) {
                player.setEnergy(player.getEnergy() - 200);
                if(player.getEnergy() > 0) {
                    this.hud.spawnPopup(4, player.getBounds()[2], player.getBounds()[1], player.getFacing());
                }

                if(player.getEnergy() < -100) {
                    player.setEnergy(-100);
                }
            }
        }

        // Once the transition has finished, every state except menu, story and pause is forced to
        // playing on each call. Later checks in this call put back the ending, level-switch and
        // game-over states.
        if(transition != null && transition.isFinished() && state != 6 && state != 7 && state != 10) {
            state = 1;
        }

        if(levelClearPending) {
            // Below level 17 the flag is cleared and a level switch starts; from 17 on the ending
            // state is used instead.
            if(currentLevel < 17) {
                levelClearPending = false;
                state = 4;
            } else {
                state = 3;
            }
        }

        if(state == 4) {
            // Advances the level once. The rebuild runs on the next update through transitioning,
            // while paint draws nothing in state 4.
            ++currentLevel;
            GameLogic.resetGame();
            GameLogic.deactivate();
            GameLogic.setScreen(7);
            GameLogic.setProgress(100);
            this.transitioning = true;
        }

        // Checked last, so a finished death overrides every state set above.
        if(player != null && player.isDeathFinished()) {
            state = 9;
        }
    }

    /**
     * Swaps in a new level and enemy list for the current level number and reloads the player's
     * data and bounds for it. It then restores health and energy from the bars and places the
     * viewport with the same rule as startLevel.
     */
    public final void restartLevel(Level newLevel, EnemyList newEnemies) {
        level = newLevel;
        enemies = newEnemies;
        newEnemies.release();
        mapWidth = newLevel.getWidth();
        mapHeight = newLevel.getHeight();
        player.loadNpcData(currentLevel);
        player.initBounds();
        player.setHealth(playerBars.getHealth());
        player.setEnergy(playerBars.getEnergy());
        viewport.setPosition(player.getBounds()[2], player.getBounds()[1] - 320);
    }

    public static void setStatePlaying() {
        state = 1;
    }

    /**
     * Applies one collision test. box is [top, bottom, left, right], like the player's bounds, and
     * type picks the rule: 0 lets enemies hitting the box hurt the player; 1 tests the box against
     * the player's draw rectangle and hurts one enemy; 3 hurts every enemy found in the box; 4
     * checks a door. Other types do nothing.
     */
    public static void handleCollision(int type, int enemyIndex, int[] box) {
        int boxTop = box[0];
        int boxBottom = box[1];
        int boxLeft = box[2];
        int boxRight = box[3];
        switch(type) {
        case 0: {
            int playerTop = player.getBounds()[0];
            int playerLeft = player.getBounds()[2];
            // Any hit costs the player a flat 50 and spawns an effect near the player's top-left.
            if(enemies.countHitsOnBox(box) > 0) {
                player.takeHit(50);
                effects.spawn(playerLeft + 6, playerTop + 15);
            }
            return;
        }
        case 1: {
            int[] rect = player.getDrawRect();
            int rectTop = rect[0];
            int rectBottom = rect[1];
            int rectLeft = rect[2];
            int rectRight = rect[3];
            // The overlap test is inclusive on all four edges, so touching edges count as a hit.
            if(boxTop <= rectBottom && boxBottom >= rectTop && boxLeft <= rectRight && boxRight >= rectLeft) {
                // Damage is 50 to 99, taken from the clock. For example, a time ending in 1234 ms
                // gives 50 + 34 = 84.
                int damage = 50 + (int) (System.currentTimeMillis() % 50L);
                enemies.hurt(enemyIndex, damage);
                // Effects, hit numbers, float text and sound appear only while the enemy still
                // stands after the hit.
                if(!enemies.isDefeated(enemyIndex)) {
                    effects.spawn(enemies.getPosX(enemyIndex) + 15, enemies.getPosY(enemyIndex) - 25);
                    hitEffects.spawn(enemies.getPosX(enemyIndex) + 15, enemies.getPosY(enemyIndex) - 50, damage);
                    // The cast applies before % here, so the int can be negative and the vertical
                    // jitter runs from -49 to 49 pixels.
                    floatTexts.spawn(enemies.getPosX(enemyIndex) + 15,
                            enemies.getPosY(enemyIndex) - 50 + (int) System.currentTimeMillis() % 50,
                            player.getBounds()[2], player.getBounds()[0]);
                    soundEffects.play();
                }
                return;
            }
            break;
        }
        case 3:
            if(enemies.findHits(box) > 0) {
                // Each enemy found by findHits gets its own damage roll, five sound plays, hit
                // numbers and float text. The effects.spawn effect is skipped for enemies this hit
                // defeated.
                for(int hit = 0; hit < enemies.getHitIndices().length; ++hit) {
                    if(enemies.getHitIndices().length > 0) {
                        int damage = 50 + (int) (System.currentTimeMillis() % 50L);
                        enemies.hurt(enemies.getHitIndices()[hit], damage);
                        soundEffects.play();
                        soundEffects.play();
                        soundEffects.play();
                        soundEffects.play();
                        soundEffects.play();
                        if(!enemies.isDefeated(enemies.getHitIndices()[hit])) {
                            effects.spawn(enemies.getPosX(enemies.getHitIndices()[hit]) + 15,
                                    enemies.getPosY(enemies.getHitIndices()[hit]) - 25);
                        }

                        hitEffects.spawn(enemies.getPosX(enemies.getHitIndices()[hit]) + 15,
                                enemies.getPosY(enemies.getHitIndices()[hit]) - 50, damage);
                        floatTexts.spawn(enemies.getPosX(enemies.getHitIndices()[hit]) + 15,
                                enemies.getPosY(enemies.getHitIndices()[hit]) - 50 + (int) System.currentTimeMillis() % 50,
                                player.getBounds()[2], player.getBounds()[0]);
                    }
                }
                return;
            }
            break;
        case 4: {
            int playerTop = player.getBounds()[0];
            int playerBottom = player.getBounds()[1];
            int playerLeft = player.getBounds()[2];
            // If the player's bounds overlap the door box, the door opens. Also holding DOWN or
            // key bit 256 requests the level clear, which update handles on its next call.
            if(boxLeft <= player.getBounds()[3] && boxRight >= playerLeft && boxTop <= playerBottom && boxBottom >= playerTop) {
                door.setOpen(true);
                if((GameCanvas.keysDown & KeyMapper.DOWN) == 0 && (GameCanvas.keysDown & 256) == 0) {
                    break;
                }

                levelClearPending = true;
                break;
            }

            // Without overlap the door closes again.
            door.setOpen(false);
            return;
        }
        default:
            break;
        }
    }

    public static void addHealth(int value) {
        player.heal(1);
    }

    public static void addEnergy(int value) {
        player.gainEnergy(1);
    }

    /**
     * Releases everything the level built and nulls the static references. The player is set back
     * to level-1 data, and levelClearPending is cleared so a new GameScreen does not start with a
     * pending switch. currentLevel is kept.
     */
    public final void dispose() {
        resources = null;
        player.loadNpcData(1);
        player.update(0, 0);
        level.release();
        level = null;
        viewport = null;
        enemies.dispose();
        enemies = null;
        effects.dispose();
        effects = null;
        this.hud.dispose();
        this.hud = null;
        transition = null;
        playerBars = null;
        menuScreen = null;
        StoryScreen.reset();
        storyScreen = null;
        door = null;
        doors.dispose();
        doors = null;
        soundEffects = null;
        hitEffects = null;
        pauseText = null;
        floatTexts = null;
        levelClearPending = false;
        System.gc();
        System.out.println("clean resource in game_screen");
    }

    public static int getCurrentLevel() {
        return currentLevel;
    }

    public static void setCurrentLevel(int levelIndex) {
        currentLevel = levelIndex;
    }
}
