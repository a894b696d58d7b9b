import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Play through GameScreen as GameLogic joins it, one tick at a time.
 */
public class PlayTest {

    @BeforeClass
    public static void startHost() throws Exception {
        Emulator.start(HostMIDlet.class);
    }

    /**
     * Level 2: floor top at 440, a wall at x 640..660 from 400 to 440, no tile above the player.
     */
    @Test
    public void collideFindsTheNearestSolidTilesOrOneZeroRow() throws Exception {
        Level level = new Level(2);
        int[] box = {405, 445, 590, 630};
        assertArrayEquals(new int[][]{{440, 460, 580, 600}, {440, 460, 600, 620}, {440, 460, 620, 640}}, level.collide(box, 0));
        assertArrayEquals(new int[][]{{400, 420, 640, 660}, {420, 440, 640, 660}}, level.collide(box, 1));
        assertArrayEquals(new int[][]{{0, 0, 0, 0}}, level.collide(box, 2));
        assertArrayEquals(new int[][]{{0, 0, 0, 0}}, level.collide(box, 3));
        assertEquals(1280, level.getWidth());
        assertEquals(480, level.getHeight());
    }

    /**
     * He lands on the floor, runs right until the wall stops him with the view following, then
     * jumps over it.
     */
    @Test
    public void thePlayerRunsIntoAWallAndJumpsOverIt() throws Exception {
        GameLogic logic = Emulator.startGame(2);
        NpcActor player = Emulator.player();
        assertEquals(445, player.getBounds()[1]);
        for(int i = 0; i < 150; ++i) {
            Emulator.tick(logic, KeyMapper.RIGHT);
        }
        assertEquals(600, player.getBounds()[2]);
        assertTrue(GameScreen.viewport.getX() > 300 && GameScreen.viewport.getX() <= 1280 - 240);
        assertEquals(160, GameScreen.viewport.getY());
        Emulator.tick(logic, KeyMapper.RIGHT | KeyMapper.UP);
        for(int i = 0; i < 30; ++i) {
            Emulator.tick(logic, KeyMapper.RIGHT);
        }
        assertTrue(player.getBounds()[2] > 660);
        assertEquals(445, player.getBounds()[1]);
    }

    /**
     * The enemy comes at the player and hurts him; his attacks beat it, and it is removed.
     */
    @Test
    public void theEnemyFightsAndIsBeaten() throws Exception {
        GameLogic logic = Emulator.startGame(3);
        NpcActor player = Emulator.player();
        EnemyList enemies = (EnemyList) Emulator.get(GameScreen.class, null, "enemies");
        for(int i = 0; i < 1500 && !enemies.isDefeated(0); ++i) {
            int gap = enemies.getPosX(0) - player.getBounds()[2];
            int keys = gap > 45 ? KeyMapper.RIGHT : gap < -45 ? KeyMapper.LEFT : i % 4 == 0 ? KeyMapper.FIRE : 0;
            Emulator.tick(logic, keys);
        }
        assertTrue(enemies.isDefeated(0));
        assertTrue(player.getHealth() < 1000);
        assertNull(((Enemy[]) Emulator.get(EnemyList.class, enemies, "enemies"))[0]);
    }

    /**
     * Level 2's enemy drops onto the floor over 100 px from the player, lands and paces.
     */
    @Test
    public void anEnemyFarFromThePlayerLandsAndPaces() throws Exception {
        GameLogic logic = Emulator.startGame(2);
        EnemyList enemies = (EnemyList) Emulator.get(GameScreen.class, null, "enemies");
        assertTrue(enemies.getPosX(0) - Emulator.player().getBounds()[2] > 100);
        int x = enemies.getPosX(0);
        Emulator.ticks(logic, 40);
        assertTrue(enemies.getPosX(0) != x);
    }

    /**
     * Skill 7 costs 200 energy when it ends and starts its wave, which then goes by itself.
     */
    @Test
    public void aSkillCostsEnergyAndStartsItsEffect() throws Exception {
        GameLogic logic = Emulator.startGame(3);
        NpcActor player = Emulator.player();
        Hud hud = (Hud) Emulator.get(GameScreen.class, Emulator.screen(), "hud");
        int energy = player.getEnergy();
        Emulator.tick(logic, 1 << 7);
        for(int i = 0; i < 5; ++i) {
            Emulator.tick(logic, 0);
        }
        assertEquals(energy + 6 - 200, player.getEnergy());
        assertTrue(((int[]) Emulator.get(Hud.class, hud, "ticksLeft"))[0] > 0);
        Emulator.ticks(logic, 13);
        assertEquals(0, ((int[]) Emulator.get(Hud.class, hud, "ticksLeft"))[0]);
    }

    /**
     * At health 0 he dies, 游戏结束 shows, and the left soft key goes back to the menu, the game
     * released: on level 1 too, after the story (which otherwise keeps play going).
     */
    @Test
    public void deathShowsGameOverAndReturnsToTheMenu() throws Exception {
        GameLogic logic = Emulator.startGame(0);
        Emulator.walkToTheStoryDoor(logic);
        Emulator.readTheStory(logic);
        assertTrue(StoryScreen.isDone());
        Emulator.player().setHealth(0);
        for(int i = 0; i < 20 && Emulator.gameState() != 9; ++i) {
            Emulator.tick(logic, 0);
        }
        assertEquals(9, Emulator.gameState());
        Emulator.tick(logic, KeyMapper.SOFT_LEFT);
        Emulator.tick(logic, 0);
        Emulator.waitForLoading();
        assertTrue(Emulator.screen() instanceof MainMenuScreen);
        assertNull(GameScreen.level);
    }
}
