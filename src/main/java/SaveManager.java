/*
 * Keeps one saved level number as a 4-byte int in record ID 1 of the RMS store "level". reset
 * writes 0 there, load reads it into lockLevel, and getLockLevel loads before returning it. paint
 * draws the result box (grey border, blue panel, 保存成功!, 返回) that MenuScreen shows after saving and
 * covers after deleting. closeOnReturnKey lets the right soft key put MenuScreen back on its main
 * list.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;

/**
 * 用RMS保存游戏进度，记录的是关卡锁的值
 */
public final class SaveManager
{
    int lockLevel = 0;
    /**
     * Shared instance, created on first call. MenuScreen makes its own SaveManager instead, so the
     * two objects hold separate lockLevel values.
     */
    private static SaveManager instance = null;

    /**
     * 获取实例
     */
    public static SaveManager getInstance()
    {
        if (instance == null)
        {
            instance = new SaveManager();
        }
        return instance;
    }

    /**
     * 按键时重置菜单状态
     */
    public final void closeOnReturnKey()
    {
        if ((GameCanvas.keysDown & KeyMapper.SOFT_RIGHT) != 0)
        {
            MenuScreen.reset();

        }

    }

    /**
     * 返回存储的关卡
     */
    public final int getLockLevel()
    {

        load();
        // If the store has no record or loading fails, the previous lockLevel is returned, which
        // is 0 for a new object.
        return lockLevel;

    }

    /**
     * paint
     */
    public final void paint(Graphics g)
    {
        // 背景
        g.setColor(0);
        g.fillRect(0, 0, 240, 320);

        // 设置背景的阴影轮廓1个
        g.setColor(200, 200, 200);
        final int borderWidth = 104;
        final int borderHeight = 54;
        // Grey 104x54 at (68, 133) under the blue 100x50 at (70, 135) leaves a 2-pixel grey
        // border.
        g.fillRect(240 / 2 - borderWidth / 2, 320 / 2 - borderHeight / 2,
                borderWidth, borderHeight);

        // 提示框
        g.setColor(0, 0, 200);
        final int baroundWidth = 100;
        final int baroundHeight = 50;
        g.fillRect(240 / 2 - baroundWidth / 2, 320 / 2 - baroundHeight / 2,
                baroundWidth, baroundHeight);

        g.setColor(0, 255, 255);
        // (240 - 70, 320 - 135) = (170, 185) is the inner box's bottom-right corner, used with
        // BOTTOM|RIGHT anchoring.
        g.drawString("返回", 240 - 70, 320 - 135, Graphics.BOTTOM
                | Graphics.RIGHT);
        g.drawString("保存成功!", 90, 150, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * 将关卡锁重置为0并写入已有的记录
     */
    public final void reset()
    {
        lockLevel = 0;
        try
        {
            RecordStore is = RecordStore.openRecordStore("level", true);
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            DataOutputStream o = new DataOutputStream(bo);
            o.writeInt(lockLevel);
            System.out.println("lock is" + lockLevel);
            byte[] data = bo.toByteArray();
            // With no record yet nothing is added, so the store stays empty and load leaves
            // lockLevel alone.
            if (is.getNumRecords() > 0)
            {
                is.setRecord(1, data, 0, data.length);
            }
            bo.close();
            is.closeRecordStore();
        }
        catch (Exception e)
        {
            System.out.println("Can't save Role RMS");
        }

    }

    /**
     * 从记录中读取关卡锁的值
     */
    public final void load()
    {
        try
        {
            RecordStore is = RecordStore
                    .openRecordStore("level", true);
            if (is.getNumRecords() > 0)
            {
                ByteArrayInputStream bi;
                DataInputStream d = new DataInputStream((bi = new ByteArrayInputStream(
                        is.getRecord(1))));
                lockLevel = d.readInt();
                System.out.println("lock is" + lockLevel);
                d.close();
                bi.close();
            }
            is.closeRecordStore();
        }
        catch (Exception e)
        {
            System.out.println("Can't load Role RMS");

        }// end catch
    }
}
