/*
 * Counts update calls; at limit it resets the game and switches to screen 2. paint blacks out
 * 240x320, then lets Painter draw.
 */
import javax.microedition.lcdui.Graphics;

/**
 * 计数到上限后切换到下一个状态
 */
public final class CountdownScreen implements Screen
{
    // 记录时间
    private int timer = 0;
    private int limit = 80;

    private Painter view;

    /**
     * 构造函数(Constructor)
     */
    public CountdownScreen()
    {
        view = new Painter();
    }

    public void update()
    {
        timer++;
        if (timer == limit)
        {
            GameLogic.resetGame();
            GameLogic.setScreen(2);
            // Restarting at 3 means later switches come after 77 updates.
            timer = 3;
        }
    }

    public void paint(Graphics db)
    {
        
            // 背景
            db.setColor(0);
            db.fillRect(0, 0, 240, 320);
            view.paint(db);
          
    }


}
