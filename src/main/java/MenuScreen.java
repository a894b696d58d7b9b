/*
 * Runs the in-game menu. The static state picks which panel paint draws and which update handler
 * reads GameCanvas.keysDown. The menu panel moves the static selection with UP and DOWN and acts
 * on FIRE: it resumes play, opens help, asks whether to return to the main menu, clears the saved
 * level, or writes the current level into the "level" record store. The delete and save result
 * panels have no update handler; their paint branches watch the right soft key and go back to the
 * menu. reset and showHelp are static, so callers set the panel without holding an instance.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;

/**
 * 游戏中的菜单：保存游戏、返回游戏、游戏帮助、返回主菜单、删除记录
 */
public final class MenuScreen implements Screen
{

    // 菜单的状态
    public static final int MENU_PANEL = 0;
    /**
     * Panel IDs are only compared with == and switch cases, so they must stay distinct but need
     * not be contiguous; CONFIRM_PANEL is 6.
     */
    public static final int SETTING_PANEL = 1;
    public static final int HELP_PANEL = 2;
    public static final int CONFIRM_PANEL = 6;
    public static final int ARCHIVE_PANEL = 3;
    public static final int SAVE1_PANEL = 4;
    // 菜单面板上的五个按钮，选中的项目在屏幕上突出显示
    public static final int MENU_PANEL_BUTTON0 = 0;
    /**
     * Index order differs from screen order. Top to bottom the rows are BUTTON4 保存游戏, BUTTON0
     * 返回游戏, BUTTON1 游戏帮助, BUTTON2 返回主菜单, BUTTON3 删除记录. Stepping the index by -1 or +1 with
     * wraparound still walks the rows up and down, e.g. UP from 0 gives 4, the row above.
     */
    public static final int MENU_PANEL_BUTTON1 = 1;
    public static final int MENU_PANEL_BUTTON2 = 2;
    public static final int MENU_PANEL_BUTTON3 = 3;
    public static final int MENU_PANEL_BUTTON4 = 4;

    /**
     * Static, so every MenuScreen shares it and it keeps its value while the class stays loaded;
     * it starts at 0 and the wrap in updateMENU keeps it within 0..4.
     */
    private static int selection; // 用于选择那个项，
    /**
     * Also static and shared; it starts as MENU_PANEL (0), and because it is private only this
     * class's handlers, reset and showHelp change it.
     */
    private static int state; // 当前显示的面板
    private Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
            Font.SIZE_SMALL); // font对象
    /**
     * A per-menu SaveManager created here, not through getInstance; saving writes its lockLevel
     * directly, and it paints the save and delete result boxes.
     */
    private SaveManager saveData = new SaveManager();

    /**
     * paint
     */
    public final void paint(Graphics g)
    {
        // Every panel draws in this small font; paintCONFIRM only measures with a bold one.
        g.setFont(font);

        switch (state)
        {
        case MENU_PANEL:
            paintMENU(g);
            break;
        case SETTING_PANEL:
            paintSETTING(g);
            break;
        case ARCHIVE_PANEL:
            // ARCHIVE_PANEL has no update handler, so the right soft key is checked here. The
            // panel still paints once in this frame, and the menu shows from the next frame.
            if ((GameCanvas.keysDown & KeyMapper.SOFT_RIGHT) != 0)
            {
                state = MENU_PANEL;
            }
            paintARCHIVE(g);

            break;
        case HELP_PANEL:
            paintHELP(g);

            break;
        case SAVE1_PANEL:
            // The save result uses the same pattern. closeOnReturnKey calls reset() on the right
            // soft key, which also moves selection back to 返回游戏 (0). The box still paints for this
            // frame.
            saveData.closeOnReturnKey();
            saveData.paint(g);
            break;
        case CONFIRM_PANEL:
            paintCONFIRM(g);
            break;

        }
    }

    /**
     * Fills the full 240x320 screen with black; most panels start with it.
     */
    private static void clearScreen(Graphics g)
    {
        g.setColor(0); // 清屏
        g.fillRect(0, 0, 240, 320);
    }

    private void paintSETTING(Graphics g)
    {
        clearScreen(g);
        // 设置字色
        g.setColor(0, 255, 255);
        // 声音开关
        g.drawString("声音", 240 / 2 - this.font.charWidth('我') + 1, 320 / 2
                - (this.font.getHeight() << 1), Graphics.TOP | Graphics.LEFT);

        // 打开 on the left and 关闭 on the right match updateSETTING: the left soft key enables music
        // and the right soft key disables it.
        g.drawString("打开", 0, 320 - this.font.getHeight(), Graphics.TOP
                | Graphics.LEFT);

        // x is 240 minus two glyph widths, so the two-character word ends at the right edge; with
        // 12-pixel glyphs it starts at 216.
        g.drawString("关闭", 240 - (this.font.charWidth('日') << 1), 320
                - this.font.getHeight(),
                Graphics.TOP | Graphics.LEFT);

    }

    /**
     * 确认是否返回主菜单
     */
    private void paintCONFIRM(Graphics g)
    {
        // Used only for measuring. The text is drawn in the font that paint set, while the
        // positions come from this bold font's height and width.
        Font boldFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD,
                Font.SIZE_MEDIUM);
        // The clip is widened to the whole screen before clearing, as paintMENU also does.
        g.setClip(0, 0, 240, 320);
        g.setColor(0);
        g.fillRect(0, 0, 240, 320);
        // -1 gives RGB 0xFFFFFF, because setColor(int) uses only the low 24 bits: white text.
        g.setColor(-1);
        g.drawString("确认回菜单", 240 / 2, 320 / 2, Graphics.TOP
                | Graphics.HCENTER);
        // Anchor 0 is treated as TOP|LEFT. 是 sits on the left, matching the left soft key that
        // leaves the game in updateCONFIRM; 否 on the right matches returning to the menu.
        g.drawString("是", 2, 320 - boldFont.getHeight() - 5, 0);
        g.drawString("否", 240 - boldFont.stringWidth("否") - 5, 320
                - boldFont.getHeight() - 5, 0);
    }

    private void paintHELP(Graphics g)
    {
        clearScreen(g);
        g.setFont(font);
        // 设置背景色
        g.setColor(0);
        g.fillRect(0, 0, 240, 320);

        g.setColor(255, 255, 255);

        g.setFont(font);

        // 帮助信息
        g.setColor(0, 255, 255);
        // Help lines sit one font height apart, line k at y = k * height; the shifts stand for 2,
        // 4 and 8. With 14-pixel rows the eight lines run from y = 14 to 112.
        g.drawString("导航键和2,8,4,6键分别对应", 5, this.font.getHeight(),
                Graphics.TOP
                        | Graphics.LEFT);
        g.drawString("上下左右", 5, this.font.getHeight() << 1, Graphics.TOP
                | Graphics.LEFT);
        g.drawString("连续按上可以二段跳", 5, this.font.getHeight() * 3,
                Graphics.TOP
                        | Graphics.LEFT);
        g.drawString("按下键防御", 5, this.font.getHeight() << 2, Graphics.TOP
                | Graphics.LEFT);
        g.drawString("中间键/5键攻击", 5, this.font.getHeight() * 5, Graphics.TOP
                | Graphics.LEFT);
        g.drawString("7键9键释放技能", 5, this.font.getHeight() * 6,
                Graphics.TOP
                        | Graphics.LEFT);

        g.drawString("左软键暂停", 5, this.font.getHeight() * 7, Graphics.TOP
                | Graphics.LEFT);
        g.drawString("右软键菜单/开始", 5, this.font.getHeight() << 3,
                Graphics.TOP
                        | Graphics.LEFT);

        g.setColor(255, 255, 255);
        // 返回 is placed two glyph widths in from the right edge, above the right soft key that
        // updateHELP checks.
        g.drawString("返回", 240 - this.font.charWidth('饭') * 2, 320
                - this.font.getHeight(), Graphics.TOP
                | Graphics.LEFT);
    }

    /**
     * 删除记录后的提示
     */
    private void paintARCHIVE(Graphics g)
    {
        // 清屏
        g.setColor(0);
        g.fillRect(0, 0, 240, 320);

        // 在保存提示框上覆盖删除成功的提示
        saveData.paint(g);
        // This 100x50 box at (70, 135) matches SaveManager.paint's inner box at (120 - 50, 160 -
        // 25). It hides the 保存成功! text and keeps the grey border around it.
        g.setColor(0, 0, 250);
        g.fillRect(70, 135, 100, 50);
        g.setColor(0, 255, 255);
        // Anchored BOTTOM|RIGHT at (170, 185), which is the box's bottom-right corner.
        g.drawString("返回", 170, 185, Graphics.BOTTOM | Graphics.RIGHT);
        g.drawString("删除成功!", 90, 150, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * paintMENU
     */
    private void paintMENU(Graphics g)
    {
        // 清屏
        clearScreen(g);
        // 首先画保存游戏按钮
        g.setClip(0, 0, 240, 320);
        // Each label is first drawn four times in blue, one pixel left, right, down and up, to
        // form an outline; the cyan face is drawn over it further down.
        g.setColor(0, 0, 255);
        // 阴影
        g.drawString("保存游戏", 240 / 2
                - this.font.charWidth('我') + 1, 320 / 2 - this.font.getHeight()
                * 3,
                Graphics.TOP | Graphics.LEFT);
        g.drawString("保存游戏", 240 / 2
                - this.font.charWidth('我') - 1, 320 / 2 - this.font.getHeight()
                * 3,
                Graphics.TOP | Graphics.LEFT);
        g.drawString("保存游戏", 240 / 2
                - this.font.charWidth('我'), 320 / 2 - this.font.getHeight() * 3 + 1,
                Graphics.TOP | Graphics.LEFT);
        g.drawString("保存游戏", 240 / 2
                - this.font.charWidth('我'), 320 / 2 - this.font.getHeight() * 3 - 1,
                Graphics.TOP | Graphics.LEFT);

        g.drawString("返回游戏", 240 / 2 - this.font.charWidth('我') + 1, 320 / 2
                - (this.font.getHeight() << 1),
                Graphics.TOP | Graphics.LEFT);
        g.drawString("返回游戏", 240 / 2 - this.font.charWidth('我') - 1, 320 / 2
                - (this.font.getHeight() << 1),
                Graphics.TOP | Graphics.LEFT);
        g.drawString("返回游戏", 240 / 2
                - this.font.charWidth('我'), 320 / 2 - (this.font.getHeight() << 1) + 1,
                Graphics.TOP | Graphics.LEFT);
        g.drawString("返回游戏", 240 / 2
                - this.font.charWidth('我'), 320 / 2 - (this.font.getHeight() << 1) - 1,
                Graphics.TOP | Graphics.LEFT);

        g.drawString("游戏帮助", 240 / 2 - this.font.charWidth('我') + 1, 320 / 2
                - this.font.getHeight(),
                Graphics.TOP | Graphics.LEFT);
        g.drawString("游戏帮助", 240 / 2 - this.font.charWidth('我') - 1, 320 / 2
                - this.font.getHeight(),
                Graphics.TOP | Graphics.LEFT);
        g.drawString("游戏帮助", 240 / 2
                - this.font.charWidth('我'), 320 / 2 - this.font.getHeight() + 1,
                Graphics.TOP | Graphics.LEFT);
        g.drawString("游戏帮助", 240 / 2
                - this.font.charWidth('我'), 320 / 2 - this.font.getHeight() - 1,
                Graphics.TOP | Graphics.LEFT);

        g.drawString("返回主菜单", 240 / 2
                - this.font.charWidth('我') + 1, 320 / 2, Graphics.TOP | Graphics.LEFT);
        g.drawString("返回主菜单", 240 / 2
                - this.font.charWidth('我') - 1, 320 / 2, Graphics.TOP | Graphics.LEFT);
        g.drawString("返回主菜单", 240 / 2
                - this.font.charWidth('我'), 320 / 2 + 1, Graphics.TOP | Graphics.LEFT);
        g.drawString("返回主菜单", 240 / 2
                - this.font.charWidth('我'), 320 / 2 - 1, Graphics.TOP | Graphics.LEFT);

        g.drawString("删除记录", 240 / 2
                - this.font.charWidth('我') + 1, 320 / 2 + this.font.getHeight(),
                Graphics.TOP | Graphics.LEFT);
        g.drawString("删除记录", 240 / 2
                - this.font.charWidth('我') - 1, 320 / 2 + this.font.getHeight(),
                Graphics.TOP | Graphics.LEFT);
        g.drawString("删除记录", 240 / 2
                - this.font.charWidth('我'), 320 / 2 + this.font.getHeight() + 1,
                Graphics.TOP | Graphics.LEFT);
        g.drawString("删除记录", 240 / 2
                - this.font.charWidth('我'), 320 / 2 + this.font.getHeight() - 1,
                Graphics.TOP | Graphics.LEFT);

        // The cyan faces for all five rows come after every outline, so no outline covers a face.
        // Rows sit at y = 160 + k * height, from k = -3 (保存游戏) to k = 1 (删除记录), for example 118 to
        // 174 with height 14.
        g.setColor(0, 250, 250);
        g.drawString("返回游戏", 240 / 2 - this.font.charWidth('我'), 320 / 2
                - (this.font.getHeight() << 1),
                Graphics.TOP | Graphics.LEFT);
        g.drawString("游戏帮助", 240 / 2 - this.font.charWidth('我') + 1, 320 / 2
                - this.font.getHeight(),
                Graphics.TOP | Graphics.LEFT);
        g.drawString("返回主菜单", 240 / 2 - this.font.charWidth('我'), 320 / 2,
                Graphics.TOP | Graphics.LEFT);
        g.drawString("保存游戏", 240 / 2
                - this.font.charWidth('我'), 320 / 2 - this.font.getHeight() * 3,
                Graphics.TOP | Graphics.LEFT);
        g.drawString("删除记录", 240 / 2
                - this.font.charWidth('我'), 320 / 2 + this.font.getHeight(),
                Graphics.TOP | Graphics.LEFT);

        // 当某个选择项被选中的时候，该选择项得到突出显示
        if (selection == MENU_PANEL_BUTTON0)
        {

            // The selected row is drawn again over its normal look, with a red outline and then a
            // yellow face at the same positions.
            g.setColor(255, 0, 0);
            // 阴影
            g.drawString("返回游戏", 240 / 2 - this.font.charWidth('我') + 1, 320
                    / 2 - (this.font.getHeight() << 1),
                    Graphics.TOP | Graphics.LEFT);
            g.drawString("返回游戏", 240 / 2 - this.font.charWidth('我') - 1, 320
                    / 2 - (this.font.getHeight() << 1),
                    Graphics.TOP | Graphics.LEFT);
            g.drawString("返回游戏", 240 / 2
                    - this.font.charWidth('我'), 320 / 2 - (this.font.getHeight() << 1)
                    + 1,
                    Graphics.TOP | Graphics.LEFT);
            g.drawString("返回游戏", 240 / 2
                    - this.font.charWidth('我'), 320 / 2 - (this.font.getHeight() << 1)
                    - 1,
                    Graphics.TOP | Graphics.LEFT);

            g.setColor(255, 255, 0);
            g.drawString("返回游戏", 240 / 2 - this.font.charWidth('我'), 320 / 2
                    - (this.font.getHeight() << 1),
                    Graphics.TOP | Graphics.LEFT);
        }
        if (selection == MENU_PANEL_BUTTON1)
        {

            g.setColor(255, 0, 0);
            // 阴影
            g.drawString("游戏帮助", 240 / 2 - this.font.charWidth('我') + 1, 320 / 2
                    - this.font.getHeight(),
                    Graphics.TOP | Graphics.LEFT);
            g.drawString("游戏帮助", 240 / 2 - this.font.charWidth('我') - 1, 320 / 2
                    - this.font.getHeight(),
                    Graphics.TOP | Graphics.LEFT);
            g.drawString("游戏帮助", 240 / 2
                    - this.font.charWidth('我'), 320 / 2 - this.font.getHeight() + 1,
                    Graphics.TOP | Graphics.LEFT);
            g.drawString("游戏帮助", 240 / 2
                    - this.font.charWidth('我'), 320 / 2 - this.font.getHeight() - 1,
                    Graphics.TOP | Graphics.LEFT);

            g.setColor(255, 255, 0);
            g.drawString("游戏帮助", 240 / 2 - this.font.charWidth('我'), 320 / 2
                    - this.font.getHeight(),
                    Graphics.TOP | Graphics.LEFT);
        }

        if (selection == MENU_PANEL_BUTTON2)
        {
            g.setColor(255, 0, 0);
            // 阴影
            g.drawString("返回主菜单", 240 / 2 - this.font.charWidth('我') + 1, 320 / 2,
                    Graphics.TOP | Graphics.LEFT);
            g.drawString("返回主菜单", 240 / 2 - this.font.charWidth('我') - 1, 320 / 2,
                    Graphics.TOP | Graphics.LEFT);
            g.drawString("返回主菜单", 240 / 2
                    - this.font.charWidth('我'), 320 / 2 + 1, Graphics.TOP | Graphics.LEFT);
            g.drawString("返回主菜单", 240 / 2
                    - this.font.charWidth('我'), 320 / 2 - 1, Graphics.TOP | Graphics.LEFT);

            g.setColor(255, 255, 0);
            g.drawString("返回主菜单", 240 / 2
                    - this.font.charWidth('我'), 320 / 2, Graphics.TOP | Graphics.LEFT);
        }
        // BUTTON4 is the top row 保存游戏 and BUTTON3 is the bottom row 删除记录. The tests are separate
        // ifs, but selection holds one value, so at most one of them matches.
        if (selection == MENU_PANEL_BUTTON4)
        {

            g.setColor(255, 0, 0);
            // 阴影
            g.drawString("保存游戏", 240 / 2
                    - this.font.charWidth('我') + 1, 320 / 2 - this.font.getHeight()
                    * 3,
                    Graphics.TOP | Graphics.LEFT);
            g.drawString("保存游戏", 240 / 2
                    - this.font.charWidth('我') - 1, 320 / 2 - this.font.getHeight()
                    * 3,
                    Graphics.TOP | Graphics.LEFT);
            g.drawString("保存游戏", 240 / 2
                    - this.font.charWidth('我'), 320 / 2
                    - this.font.getHeight() * 3 + 1,
                    Graphics.TOP | Graphics.LEFT);
            g.drawString("保存游戏", 240 / 2
                    - this.font.charWidth('我'), 320 / 2
                    - this.font.getHeight() * 3 - 1,
                    Graphics.TOP | Graphics.LEFT);

            g.setColor(255, 255, 0);
            g.drawString("保存游戏", 240 / 2
                    - this.font.charWidth('我'), 320 / 2 - this.font.getHeight()
                    * 3,
                    Graphics.TOP | Graphics.LEFT);
        }
        if (selection == MENU_PANEL_BUTTON3)
        {

            g.setColor(255, 0, 0);
            // 阴影
            g.drawString("删除记录", 240 / 2
                    - this.font.charWidth('我') + 1, 320 / 2 + this.font.getHeight(),
                    Graphics.TOP | Graphics.LEFT);
            g.drawString("删除记录", 240 / 2
                    - this.font.charWidth('我') - 1, 320 / 2 + this.font.getHeight(),
                    Graphics.TOP | Graphics.LEFT);
            g.drawString("删除记录", 240 / 2
                    - this.font.charWidth('我'), 320 / 2 + this.font.getHeight()
                    + 1,
                    Graphics.TOP | Graphics.LEFT);
            g.drawString("删除记录", 240 / 2
                    - this.font.charWidth('我'), 320 / 2 + this.font.getHeight()
                    - 1,
                    Graphics.TOP | Graphics.LEFT);

            g.setColor(255, 255, 0);
            g.drawString("删除记录", 240 / 2
                    - this.font.charWidth('我'), 320 / 2 + this.font.getHeight(),
                    Graphics.TOP | Graphics.LEFT);
        }

    }

    /**
     * 根据按键更新当前面板
     */
    public final void update()
    {
        // ARCHIVE_PANEL and SAVE1_PANEL match no case here; their return key is handled in paint.
        switch (state)
        {
        case MENU_PANEL:
            updateMENU();
            break;
        case SETTING_PANEL:
            updateSETTING();
            break;
        case HELP_PANEL:
            updateHELP();

            break;
        case CONFIRM_PANEL:
            updateCONFIRM();
            break;

        }

    }

    /**
     * 确认是否返回主菜单
     */
    private void updateCONFIRM()
    {
        // Left soft key (是) stops the game, resets it, then switches to screen 2, in that order.
        // state is not changed here, so it stays CONFIRM_PANEL until reset() or another handler
        // sets it.
        if ((GameCanvas.keysDown & KeyMapper.SOFT_LEFT) != 0)
        {
            GameLogic.stopGame();
            GameLogic.resetGame();
            GameLogic.setScreen(2);
        }
        if ((GameCanvas.keysDown & KeyMapper.SOFT_RIGHT) != 0)
        {
            // 返回菜单界面
            {
                state = MENU_PANEL;
            }

        }
    }

    private void updateSETTING()
    {
        // Both soft keys return to MENU_PANEL; if both are down in one frame, music is enabled and
        // then disabled.
        if ((GameCanvas.keysDown & KeyMapper.SOFT_LEFT) != 0)
        {
            GameLogic.enableMusic();
            state = MENU_PANEL;
        }
        if ((GameCanvas.keysDown & KeyMapper.SOFT_RIGHT) != 0)
        {
            GameLogic.disableMusic();
            state = MENU_PANEL;
        }
    }

    private void updateHELP()
    {
        // Only the right soft key (返回) leaves help; other keys are ignored while it shows.
        if ((GameCanvas.keysDown & KeyMapper.SOFT_RIGHT) != 0)
        {
            // 返回菜单界面
            {
                state = MENU_PANEL;

                return;
            }
        }

    }

    /**
     * updateMENU
     */
    private void updateMENU()
    {

        // UP and DOWN are tested separately, so pressing both in one frame leaves selection
        // unchanged: 0 goes to 4 and then wraps back to 0.
        if ((GameCanvas.keysDown & KeyMapper.UP) != 0)
        {
            selection--;
            if (selection == -1)
            {
                // 五个选择项循环
                selection = 4;
            }
        }
        if ((GameCanvas.keysDown & KeyMapper.DOWN) != 0)
        {
            selection++;
            if (selection == 5)
            {
                selection = 0;
            }
        }
        // FIRE acts on the selection left by this frame's UP/DOWN change.
        if ((GameCanvas.keysDown & KeyMapper.FIRE) != 0)
        {

            switch (selection)
            {
            case MENU_PANEL_BUTTON0:
                // Resumes play; this menu keeps MENU_PANEL and selection 0 for its next showing.
                GameScreen.setStatePlaying();
                break;
            case MENU_PANEL_BUTTON1:

                // updateHELP takes over, and the right soft key comes back here with selection
                // still 1.
                state = HELP_PANEL;
                // 帮助界面

                break;
            case MENU_PANEL_BUTTON2:
                // Nothing else happens until updateCONFIRM sees a soft key.
                state = CONFIRM_PANEL;
                break;
            case MENU_PANEL_BUTTON3:
                // The state changes first, then saveData.reset() writes 0 into record 1. 删除成功!
                // shows whether or not the write worked, because reset() only prints failures.
                state = ARCHIVE_PANEL;
                // 删除记录
                saveData.reset();
                break;
            case MENU_PANEL_BUTTON4:
                // Set before writing, so a successful save shows 保存成功!; the catch below returns to
                // the menu on failure.
                state = SAVE1_PANEL;
                // 保存当前关卡
                saveData.lockLevel = GameScreen.getCurrentLevel();
                // Declared outside the try so finally can close it; it stays null if opening
                // fails.
                RecordStore is = null;
                try
                {
                    is = RecordStore.openRecordStore("level", true);
                    ByteArrayOutputStream bo = new ByteArrayOutputStream();
                    DataOutputStream o = new DataOutputStream(bo);
                    // writeInt stores the level as 4 big-endian bytes, the layout SaveManager.load
                    // reads back with readInt.
                    o.writeInt(saveData.lockLevel);
                    System.out.println("lock is" + saveData.lockLevel);
                    byte[] data = bo.toByteArray();
                    // Once the store holds any record, record ID 1 is overwritten; otherwise the
                    // first record is added. load and reset also use ID 1.
                    if (is.getNumRecords() > 0)
                    {
                        is.setRecord(1, data, 0, data.length);
                    }
                    else
                    {
                        is.addRecord(data, 0, data.length);
                    }
                    bo.close();
                }
                catch (Exception e)
                {
                    // Any failure, including opening the store, is printed and goes back to the
                    // menu instead of the 保存成功! panel.
                    System.out.println("Can't save Role RMS");
                    state = MENU_PANEL;
                }
                finally
                {
                    // Closing has its own catch, so a failing close only prints, and the panel
                    // chosen above stays.
                    try
                    {
                        if (is != null)
                        {
                            is.closeRecordStore();
                        }
                    }
                    catch (Exception e)
                    {
                        System.out.println("Can't save Role RMS");
                    }
                }
                break;
            }
        }

    }

    /**
     * Opens on the help panel: the main menu's help screen is this panel.
     */
    public static void showHelp()
    {
        // Leaving it with the right soft key sets MENU_PANEL, as updateHELP does.
        state = HELP_PANEL;
    }

    /**
     * Goes back to the main list with 返回游戏 highlighted; SaveManager.closeOnReturnKey calls this to
     * leave the save result panel.
     */
    public static void reset()
    {
        selection = MENU_PANEL_BUTTON0;
        state = MENU_PANEL;
    }

}
