/*
 * Runs the main menu in three stages held in menuState. Stage 0 is the title page, where any key
 * moves on. Stage 1 is a five-entry list whose selection is shown by switching the cursor sprite's
 * animation, and stage 2 is a choice between a new game and continuing. List entries 1 to 4 hand
 * over to other screens through GameLogic, and stage 2 starts play on screen 11. The constructor
 * loads the save through SaveManager to decide whether continuing is possible. update tests the
 * stages in the order 2, 1, 0, so a press that moves from stage 0 to 1 or from 1 to 2 is not
 * handled again by the stage it enters.
 */
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MainMenuScreen implements Screen {
    private Vector framePaths;
    private AnimatedSprite cursorSprite;
    private Image backImage;
    private Image startImage;
    private Image keyImage;
    private Font font;
    private int menuState;
    private int selectedIndex;
    private int lastSelectedIndex;
    private int selectedOption;
    private int scrollOffset;
    private boolean noRecord;

    public MainMenuScreen() {
        this.framePaths = new Vector();
        this.font = Font.getFont(0, 0, 8);
        this.noRecord = false;
        this.menuState = 0;
        // Loading progress is reported at 0, 30, 50 and 100 as the assets come in.
        GameLogic.setProgress(0);
        this.framePaths.addElement("/mnum.anu");
        this.framePaths.addElement("/mnum_1.png");
        this.framePaths.addElement("/mnum_2.png");
        this.backImage = TextDraw.loadImage("/back_1.png");
        this.startImage = TextDraw.loadImage("/start_game.png");
        GameLogic.setProgress(30);
        this.cursorSprite = new AnimatedSprite(GameLogic.resources.load(this.framePaths), 0, 0);
        this.cursorSprite.setFrame(0);
        this.cursorSprite.setAction(0);
        // The cursor stays at this fixed position; the selected entry only changes its animation
        // action.
        this.cursorSprite.setX(83);
        this.cursorSprite.setY(76);
        GameLogic.setProgress(50);
        this.selectedIndex = 0;
        this.lastSelectedIndex = this.selectedIndex;
        this.keyImage = TextDraw.loadImage("/key_img.png");
        GameLogic.setProgress(100);
        SaveManager.getInstance().load();
        // noRecord is true only when the saved lockLevel is 0. In state 2, continuing is allowed
        // only when it is false.
        if(SaveManager.getInstance().lockLevel == 0) {
            this.noRecord = true;
        } else {
            this.noRecord = false;
        }

    }

    public final void paint(Graphics g) {
        if(this.menuState == 1) {
            g.setColor(0);
            g.fillRect(0, 0, 240, 320);
            g.drawImage(this.backImage, 0, 0, 20);
            this.cursorSprite.paint(g);
        }

        if(this.menuState == 0) {
            g.setClip(0, 0, 240, 320);
            g.drawImage(this.startImage, 0, 0, 20);
            g.setColor(0);
            // Shown only on calls where the clock reads an even millisecond, so the hint flickers
            // rather than blinking at a steady rate.
            if(System.currentTimeMillis() % 2L == 0L) {
                g.drawImage(this.keyImage, 120 - this.keyImage.getWidth() / 2, 320 - this.keyImage.getHeight(), 20);
            }
        }

        if(this.menuState == 2) {
            g.setColor(0);
            g.fillRect(0, 0, 240, 320);
            g.drawImage(this.backImage, 0, 0, 20);
            // The highlighted option is yellow with a red outline and the other is cyan with a
            // blue outline. Anchor 33 is HCENTER|BOTTOM, so y is the text's bottom edge.
            if(this.selectedOption == 0) {
                TextDraw.drawOutlinedText(g, "新游戏", 120, 160, 33, 16776960, 16711680);
                TextDraw.drawOutlinedText(g, "继续游戏", 120, 160 + this.font.getHeight(), 33, 65535, 255);
                if(!this.noRecord) {
                    // The warning appears only when a record exists, because a new game resets the
                    // save.
                    this.drawScrollingText(g, "提示:新游戏将会清除记录!", 120, 160 + (this.font.getHeight() << 1), 33, -1, 16711680);
                }
            }

            if(this.selectedOption == 1) {
                TextDraw.drawOutlinedText(g, "新游戏", 120, 160, 33, 65535, 255);
                TextDraw.drawOutlinedText(g, "继续游戏", 120, 160 + this.font.getHeight(), 33, 16776960, 16711680);
                if(this.noRecord) {
                    // Shown only when continue is selected with no record to continue.
                    this.drawScrollingText(g, "提示:没有记录！", 120, 160 + (this.font.getHeight() << 1), 33, -1, 16711680);
                }
            }

            TextDraw.drawOutlinedText(g, "返回", 5, 320 - this.font.getHeight(), 20, 16776960, 16711680);
        }

    }

    // scrolls the text horizontally across the screen with a red outline
    private void drawScrollingText(Graphics g, String text, int x, int y, int anchor, int textColor, int shadeColor) {
        // The text moves 2 pixels left per call and wraps to 240 once below -240. From 0 it
        // reaches -242 after 121 calls and jumps to 240. Drawing uses the menu font, a red outline
        // and a white fill, centred at x 120 plus the offset.
        this.scrollOffset -= 2;
        if(this.scrollOffset < -240) {
            this.scrollOffset = 240;
        }

        g.setFont(this.font);
        g.setColor(16711680);
        g.drawString(text, 119 + this.scrollOffset, y, 33);
        g.drawString(text, 121 + this.scrollOffset, y, 33);
        g.drawString(text, 120 + this.scrollOffset, y - 1, 33);
        g.drawString(text, 120 + this.scrollOffset, y + 1, 33);
        g.setColor(-1);
        g.drawString(text, 120 + this.scrollOffset, y, 33);
    }

    public final void update() {
        if(this.menuState == 2) {
            // Soft-left goes back to the list.
            if((GameCanvas.keysDown & KeyMapper.SOFT_LEFT) != 0) {
                this.menuState = 1;
            }

            // Both choices wrap: up from 0 gives 1, and down from 1 gives 0.
            if((GameCanvas.keysDown & KeyMapper.UP) != 0 || (GameCanvas.keysDown & 4) != 0) {
                --this.selectedOption;
                if(this.selectedOption == -1) {
                    this.selectedOption = 1;
                }
            }

            if((GameCanvas.keysDown & KeyMapper.DOWN) != 0 || (GameCanvas.keysDown & 256) != 0) {
                ++this.selectedOption;
                if(this.selectedOption == 2) {
                    this.selectedOption = 0;
                }
            }

            if((GameCanvas.keysDown & KeyMapper.FIRE) != 0 || (GameCanvas.keysDown & 32) != 0) {
                if(this.selectedOption == 0) {
                    // A new game wipes the save before play starts.
                    SaveManager.getInstance().reset();
                    GameLogic.setScreen(11);
                    GameLogic.activate();
                }

                // Continue does nothing when there is no record.
                if(this.selectedOption == 1 && !this.noRecord) {
                    GameLogic.setScreen(11);
                    GameLogic.activate();
                }
            }
        }

        if(this.menuState == 1) {
            // The five entries wrap: up from 0 gives 4, and down from 4 gives 0.
            if((GameCanvas.keysDown & KeyMapper.UP) != 0 || (GameCanvas.keysDown & 4) != 0) {
                --this.selectedIndex;
                if(this.selectedIndex == -1) {
                    this.selectedIndex = 4;
                }
            }

            if((GameCanvas.keysDown & KeyMapper.DOWN) != 0 || (GameCanvas.keysDown & 256) != 0) {
                ++this.selectedIndex;
                if(this.selectedIndex == 5) {
                    this.selectedIndex = 0;
                }
            }

            if((GameCanvas.keysDown & KeyMapper.FIRE) != 0 || (GameCanvas.keysDown & 32) != 0) {
                switch(this.selectedIndex) {
                // Entry 0 opens the new-or-continue choice within this screen; the others switch
                // screens and deactivate GameLogic.
                case 0:
                    this.menuState = 2;
                    break;
                case 1:
                    GameLogic.setScreen(4);
                    GameLogic.deactivate();
                    break;
                case 2:
                    GameLogic.setScreen(8);
                    GameLogic.deactivate();
                    break;
                case 3:
                    GameLogic.setScreen(9);
                    GameLogic.deactivate();
                    break;
                case 4:
                    GameLogic.setScreen(10);
                    GameLogic.deactivate();
                }
            }

            // The cursor animation restarts from frame 0 only when the selection actually changes.
            if(this.lastSelectedIndex != this.selectedIndex) {
                this.cursorSprite.setFrame(0);
                this.cursorSprite.setAction(this.selectedIndex);
                this.lastSelectedIndex = this.selectedIndex;
            }
        }

        // Any key at all leaves the title page.
        if(this.menuState == 0 && GameCanvas.keysDown != 0) {
            this.menuState = 1;
        }

    }

    public final void release() {
        try {
            // Failures during release are printed and not rethrown, and the final message is
            // printed either way.
            this.keyImage = null;
            this.framePaths = null;
            this.cursorSprite.release();
            this.backImage = null;
            this.startImage = null;
            this.cursorSprite = null;
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("error in clean resource in mnum_screen");
        }

        System.out.println("clean resource in mnum_screen");
    }
}
