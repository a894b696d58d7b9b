import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

public class SpriteTest {

    @BeforeClass
    public static void startHost() throws Exception {
        Emulator.start(HostMIDlet.class);
    }

    /**
     * The player's first right attack (Actor.anu action 5) plays once, holds its last frame and
     * then ends; its hit rect, on frame 2, stands right of him where getDrawRect reads it.
     */
    @Test
    public void anAttackHoldsItsLastFrameAndItsRectFollowsThePlayer() throws Exception {
        GameLogic logic = Emulator.startGame(3);
        NpcActor player = Emulator.player();
        AnimatedSprite sprite = (AnimatedSprite) Emulator.get(NpcActor.class, player, "sprite");
        int[] box = player.getBounds();
        Emulator.tick(logic, KeyMapper.FIRE);
        assertEquals(1, sprite.getFrame());
        assertEquals(4, sprite.getFrameCount());
        assertEquals(0, sprite.getRectCount());
        Emulator.ticks(logic, 1);
        assertEquals(1, sprite.getRectCount());
        assertArrayEquals(new int[]{40, -40, 30, 40}, sprite.getRect(0));
        assertArrayEquals(new int[]{box[1] - 40, box[1], box[2] + 40, box[2] + 70}, player.getDrawRect());
        Emulator.ticks(logic, 1);
        assertEquals(3, sprite.getFrame());
        assertArrayEquals(new int[4], player.getDrawRect());
        sprite.nextFrame();
        assertEquals(3, sprite.getFrame());
    }

    /**
     * Loop 0 starts the action again after its last frame.
     */
    @Test
    public void loopZeroRepeatsTheAction() throws Exception {
        Vector paths = new Vector();
        paths.addElement("/door/door.anu");
        paths.addElement("/door/door.png");
        paths.addElement("/door/arrow.png");
        AnimatedSprite door = new AnimatedSprite(new TextDraw().load(paths), 0, 0);
        door.setAction(1);
        door.setLoop(0);
        door.nextFrame();
        assertEquals(1, door.getFrame());
        door.nextFrame();
        assertEquals(0, door.getFrame());
    }

    /**
     * Sprites loaded through one TextDraw share its images; another TextDraw loads its own.
     */
    @Test
    public void oneTextDrawSharesItsImages() throws Exception {
        Vector paths = new Vector();
        paths.addElement("/enmey_blood.anu");
        paths.addElement("/enmey_blood.png");
        TextDraw resources = new TextDraw();
        Image first = ((Image[]) resources.load(paths)[1])[0];
        assertSame(first, ((Image[]) resources.load(paths)[1])[0]);
        assertEquals(50, first.getWidth());
        assertEquals(false, first == ((Image[]) new TextDraw().load(paths)[1])[0]);
    }
}
