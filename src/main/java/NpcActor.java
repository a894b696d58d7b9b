/*
 * Drives one keyboard-controlled actor on a side-view map. The constructor reads a start position
 * from a per-id data file and builds an AnimatedSprite. Then update is called once per frame: it
 * turns the GameCanvas key masks into an integer state, applies acceleration and speed caps, picks
 * the sprite action on each state change, and clamps the position to floor, ceiling, wall and map
 * limits. The limits come from rectangle rows passed to setFloors, setLeftWalls, setRightWalls and
 * setCeilings. The first three must be called before the first update, because the limit helpers
 * read index 0 of their arrays. Other code reads bounds, speeds, facing and health through
 * getters, and applies damage with takeHit, whose state change update then plays out.
 */
import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class NpcActor {
  /**
   * State codes with names. The other codes appear as literals: 10 and 11 come from a second UP
   * press in the air, 12 to 17 are the three ground combo steps, 18 to 21 are the moves polled by
   * isSpecialFinished and isSpecial2Finished, 22 and 23 are set by takeHit, 32 and 33 are air
   * attacks, and 40 and 41 are set when health runs out.
   */
  private static final int STATE_DEFEND_LEFT = 28;
  private static final int STATE_DEFEND_RIGHT = 29;
  private static final int STATE_IDLE_LEFT = 0;
  private static final int STATE_IDLE_RIGHT = 1;
  private static final int STATE_RUN_LEFT = 2;
  private static final int STATE_RUN_RIGHT = 3;
  private static final int STATE_JUMP_LEFT = 36;
  private static final int STATE_JUMP_RIGHT = 37;
  private static final int STATE_FALL_LEFT = 38;
  private static final int STATE_FALL_RIGHT = 39;

  public NpcActor() {
  }

  /**
   * Order matters here: loadNpcData sets posX and posY, which initBounds and the sprite
   * constructor read, and the sprite must exist before resetAnimation calls it.
   */
  public NpcActor(int npcId) {
    if(frameNames == null) {
      // The list holds the animation data file first, then the frame images, and is handed to
      // GameLogic.loader.load to build the sprite.
      frameNames = new Vector();
      frameNames.addElement("/Actor.anu");
      frameNames.addElement("/1.png");
      frameNames.addElement("/2.png");
      frameNames.addElement("/3.png");
      frameNames.addElement("/4.png");
      frameNames.addElement("/5.png");
      frameNames.addElement("/6.png");
      frameNames.addElement("/7.png");
      frameNames.addElement("/8.png");
      frameNames.addElement("/9.png");
      frameNames.addElement("/10.png");
      frameNames.addElement("/11.png");
    }

    this.loadNpcData(npcId);
    this.resetState();
    // The 40 by 40 size must be set before initBounds, which derives the box from it.
    this.width = 40;
    this.height = 40;
    this.initBounds();
    this.health = this.maxHealth;
    this.energy = this.maxEnergy;
    if(this.sprite == null) {
      // The sprite starts at the world position; update later replaces it with a position relative
      // to the camera.
      this.sprite = new AnimatedSprite(GameLogic.loader.load(this.frameNames), this.posX, this.posY);
    }

    this.resetAnimation();
  }

  public final void loadNpcData(int npcId) {
    try {
      // For npcId 3 this opens /npc_data/npc3.data. The file holds an int count, count groups of
      // three ints, then the start x and y.
      InputStream in = this.getClass().getResourceAsStream((new StringBuffer()).append("/npc_data/npc").append(npcId).append(".data").toString());
      DataInputStream data = new DataInputStream(in);
      int count = data.readInt();
      // skip the triples stored ahead of the start position
      if(count != 0) {
        for(int i = 0; i < count; ++i) {
          data.readInt();
          data.readInt();
          data.readInt();
        }
      }

      this.posX = data.readInt();
      // The stored y gets 25 added, so a stored 100 puts the actor's bottom edge at 125.
      this.posY = data.readInt() + 25;
      in.close();
      data.close();
    } catch (Exception e) {
      e.printStackTrace();
      System.out.println((new StringBuffer()).append("load npc data error").append(npcId).toString());
    }
  }

  public final void resetState() {
    // The actor starts in state 39, so it falls until it reaches the floor limit and then lands in
    // state 1.
    this.state = STATE_FALL_RIGHT;
    // Because previousState equals state, the first update does not run the entry actions for 39.
    // The sprite keeps action 1 from resetAnimation until the state first changes.
    this.previousState = this.state;
    this.facing = 1;
  }

  public final void resetAnimation() {
    this.animId = 1;
    this.sprite.setAction(this.animId);
    this.sprite.setLoop(0);
  }

  /**
   * posX is the left edge and posY the bottom edge. With posX 10, posY 125 and a 40 by 40 size,
   * the box is left 10, right 50, top 85, bottom 125.
   */
  public final void initBounds() {
    this.boundLeft = this.posX;
    this.boundRight = this.posX + this.width;
    this.boundTop = this.posY - this.height;
    this.boundBottom = this.posY;
  }

  /**
   * The sprite is drawn where the last update placed it on screen. Before the first update it sits
   * at the world position given at construction.
   */
  public final void draw(Graphics g) {

    this.sprite.paint(g);

    int rectCount ;
    if((rectCount = this.sprite.getRectCount()) > 0) {
      this.sprite.getRect(0);
    }

  }

  /**
   * Runs one frame in a fixed order: input to state, acceleration and speed caps, entry actions on
   * a state change, per-state floor, ceiling and end-of-animation checks, the death check,
   * movement and clamping, then sprite placement and frame advance. A state set after the entry
   * block is acted on only by the next call.
   */
  public final void update(int cameraX, int cameraY) {
    this.cameraX = cameraX;
    this.cameraY = cameraY;
    // Bounds are refreshed from the position at the start of the frame. The limit checks after
    // movement compare these values, not the moved position.
    this.updateBounds();
    // Each direction accepts its KeyMapper constant or a second literal bit, in either the pressed
    // or the held mask, so holding the key keeps the input active. In the air, left only lowers
    // speedX by 1 and does not change the state, except that falling right turns into falling
    // left.
    if((GameCanvas.keysDown & KeyMapper.LEFT) != 0 || (GameCanvas.keysHeld & KeyMapper.LEFT) != 0 || (GameCanvas.keysHeld & 16) != 0 || (GameCanvas.keysDown & 16) != 0) {
      switch(this.state) {
        case STATE_IDLE_LEFT:
        case STATE_IDLE_RIGHT:
        case STATE_RUN_LEFT:
        case STATE_RUN_RIGHT:
          this.state = STATE_RUN_LEFT;
          break;
        case STATE_JUMP_LEFT:
        case STATE_JUMP_RIGHT:
        case STATE_FALL_LEFT:
          --this.speedX;
          break;
        case STATE_FALL_RIGHT:
          this.state = STATE_FALL_LEFT;
          --this.speedX;
          break;
        default:
          break;
      }

      this.facing = 0;
    }

    // Right is tested after left, so with both held, facing ends at 1 and a ground state ends as
    // running right.
    if((GameCanvas.keysDown & KeyMapper.RIGHT) != 0 || (GameCanvas.keysHeld & KeyMapper.RIGHT) != 0 || (GameCanvas.keysHeld & 64) != 0 || (GameCanvas.keysDown & 64) != 0) {
      switch(this.state) {
        case STATE_IDLE_LEFT:
        case STATE_IDLE_RIGHT:
        case STATE_RUN_LEFT:
        case STATE_RUN_RIGHT:
          this.state = STATE_RUN_RIGHT;
          break;
        case STATE_JUMP_LEFT:
        case STATE_JUMP_RIGHT:
          ++this.speedX;
          break;
        case STATE_FALL_LEFT:
          this.state = STATE_FALL_RIGHT;
          // falls through
        case STATE_FALL_RIGHT:
          ++this.speedX;
          break;
        default:
          break;
      }

      this.facing = 1;
    }

    // Only a fresh press in keysDown starts this move, and only from an idle or run state.
    if((GameCanvas.keysDown & 128) != 0) {
      switch(this.state) {
        case STATE_IDLE_LEFT:
        case STATE_IDLE_RIGHT:
        case STATE_RUN_LEFT:
        case STATE_RUN_RIGHT:
          if(this.facing == 1) {
            this.state = 19;
          } else {
            this.state = 18;
          }
          break;
        default:
          break;
      }
    }

    if((GameCanvas.keysDown & 512) != 0) {
      switch(this.state) {
        case STATE_IDLE_LEFT:
        case STATE_IDLE_RIGHT:
        case STATE_RUN_LEFT:
        case STATE_RUN_RIGHT:
          if(this.facing == 1) {
            this.state = 21;
          } else {
            this.state = 20;
          }
          break;
        default:
          break;
      }
    }

    if((GameCanvas.keysDown & KeyMapper.FIRE) != 0 || (GameCanvas.keysHeld & KeyMapper.FIRE) != 0 || (GameCanvas.keysHeld & 32) != 0 || (GameCanvas.keysDown & 32) != 0) {
      switch(this.state) {
        case STATE_IDLE_LEFT:
        case STATE_IDLE_RIGHT:
        case STATE_RUN_LEFT:
        case STATE_RUN_RIGHT:
          // comboStep changes only here, so it advances on each ground attack press and carries
          // over between separate attacks. Press one gives 12 or 13, press two gives 14 or 15,
          // press three gives 16 or 17, and then it wraps to 0.
          switch(this.comboStep) {
            case 0:
              if(this.facing == 1) {
                this.state = 13;
              } else {
                this.state = 12;
              }

              this.comboStep = 1;
              break;
            case 1:
              if(this.facing == 1) {
                this.state = 15;
              } else {
                this.state = 14;
              }

              this.comboStep = 2;
              break;
            case 2:
              if(this.facing == 0) {
                this.state = 17;
              } else {
                this.state = 16;
              }

              this.comboStep = 0;
              break;
            default:
              break;
          }
          break;
        case STATE_JUMP_LEFT:
        case STATE_FALL_LEFT:
          // airAttackUsed allows one air attack per airborne period. It is cleared only when a
          // fall state lands.
          if(!this.airAttackUsed) {
            this.state = 32;
            this.airAttackUsed = true;
          }
          break;
        case STATE_JUMP_RIGHT:
        case STATE_FALL_RIGHT:
          if(!this.airAttackUsed) {
            this.airAttackUsed = true;
            this.state = 33;

          }
          break;
        default:
          break;
      }
    }

    if((GameCanvas.keysDown & KeyMapper.DOWN) != 0 || (GameCanvas.keysHeld & KeyMapper.DOWN) != 0 || (GameCanvas.keysHeld & 256) != 0 || (GameCanvas.keysDown & 256) != 0) {
      switch(this.state) {
        case STATE_IDLE_LEFT:
        case STATE_IDLE_RIGHT:
        case STATE_RUN_LEFT:
        case STATE_RUN_RIGHT:
          if(this.facing == 1) {
            this.state = STATE_DEFEND_RIGHT;
          } else {
            this.state = STATE_DEFEND_LEFT;
          }
          break;
        default:
          break;
      }
    }

    if((GameCanvas.keysDown & KeyMapper.UP) != 0 || (GameCanvas.keysDown & 4) != 0) {
      switch(this.state) {
        case STATE_IDLE_LEFT:
        case STATE_IDLE_RIGHT:
        case STATE_RUN_LEFT:
        case STATE_RUN_RIGHT:
          if(this.facing == 1) {
            this.state = STATE_JUMP_RIGHT;
          } else {
            this.state = STATE_JUMP_LEFT;
          }

          // attackPending arms one extra UP press while airborne. Landing does not clear it, but
          // every ground jump sets it again.
          this.attackPending = true;
          break;
        case STATE_JUMP_LEFT:
        case STATE_FALL_LEFT:
          // The second press switches to 10 or 11 by facing, and the entry action for those states
          // sets speedY to -20 again.
          if(this.attackPending) {
            if(this.facing == 1) {
              this.state = 11;
            } else {
              this.state = 10;
            }

            this.attackPending = false;
          }
          break;
        case STATE_JUMP_RIGHT:
        case STATE_FALL_RIGHT:
          if(this.attackPending) {
            if(this.facing == 1) {
              this.state = 11;
            } else {
              this.state = 10;
            }

            this.attackPending = false;
          }
          break;
        default:
          break;
      }
    }

    // Releasing left or right stops a run only. Air, attack and defend states are left alone.
    if((GameCanvas.keysUp & KeyMapper.LEFT) != 0 || (GameCanvas.keysUp & KeyMapper.RIGHT) != 0 || (GameCanvas.keysUp & 16) != 0 || (GameCanvas.keysUp & 64) != 0) {
      if(this.state == STATE_RUN_LEFT) {
        this.state = STATE_IDLE_LEFT;
      }

      if(this.state == STATE_RUN_RIGHT) {
        this.state = STATE_IDLE_RIGHT;
      }
    }

    // Acceleration is chosen by state. States without a case here, such as 10, 11, 32, 33 and the
    // hit and death states, keep the previous frame's acceleration.
    switch(state) {
      case STATE_IDLE_LEFT:
      case STATE_IDLE_RIGHT:
        this.accelX = 0;
        this.accelY = 0;
        break;
      case STATE_RUN_LEFT:
        this.accelX = -2;
        break;
      case STATE_RUN_RIGHT:
        this.accelX = 2;
        break;
      case 12:
      case 13:
      case 14:
      case 15:
      case 18:
      case 19:
        this.accelX = 0;
        this.accelY = 0;
        break;
      case STATE_DEFEND_LEFT:
      case STATE_DEFEND_RIGHT:
        // Defending stops horizontal drift but leaves vertical motion to gravity.
        if(this.speedX != 0) {
          this.speedX = 0;
          this.accelX = 0;
        }
        break;
      case STATE_JUMP_LEFT:
        this.accelX = -2;
        this.accelY = 3;
        break;
      case STATE_JUMP_RIGHT:
        this.accelX = 2;
        this.accelY = 3;
        break;
      case STATE_FALL_LEFT:
        this.accelX = 0;
        this.accelY = 3;
        break;
      case STATE_FALL_RIGHT:
        this.accelX = 0;
        this.accelY = 3;
    }

    this.speedX += this.accelX;
    this.speedY += this.accelY;
    // Run states add 2 per frame, but they enter at speedX 10 or -10, so this cap holds them at
    // that speed.
    if(Math.abs(this.speedX) > 10) {
      if(this.speedX > 0) {
        this.speedX = 10;
      }

      if(this.speedX < 0) {
        this.speedX = -10;
      }
    }

    // Downward speed during a fall or air attack is capped at 10. Every other state is capped at
    // 15, which also limits upward speed.
    if(this.state == STATE_FALL_LEFT || this.state == STATE_FALL_RIGHT || this.state == 32 || this.state == 33) {
      this.maxSpeedY = 10;
    }else{
      this.maxSpeedY = 15;
    }



    if(Math.abs(this.speedY) > this.maxSpeedY) {
      if(this.speedY > 0) {
        this.speedY = this.maxSpeedY;
      }

      if(this.speedY < 0) {
        this.speedY = -this.maxSpeedY;
      }
    }

    GameScreen.handleCollision(0, 1, this.getBounds());
    // Entry actions run only when the state differs from the one whose entry last ran. They set
    // the animation id and usually reset the speeds.
    if(this.previousState != this.state) {
      switch(this.state) {
        case STATE_IDLE_LEFT:
          this.animId = 0;
          this.speedX = 0;
          this.speedY = 0;
          break;
        case STATE_IDLE_RIGHT:
          this.animId = 1;
          this.speedX = 0;
          this.speedY = 0;
          break;
        case STATE_RUN_LEFT:
          this.animId = 2;
          this.speedX = -10;
          this.speedY = 0;
          this.accelY = 3;
          break;
        case STATE_RUN_RIGHT:
          this.animId = 3;
          this.speedX = 10;
          this.speedY = 0;
          this.accelY = 3;
          break;
        // Unlike a ground jump, which zeroes speedX, states 10 and 11 keep the current horizontal
        // speed and add 5 toward their side.
        case 10:
          this.animId = 16;
          this.speedX -= 5;
          this.speedY = -20;
          break;
        case 11:
          this.animId = 17;
          this.speedX += 5;
          this.speedY = -20;
          break;
        case 12:
          this.animId = 4;
          this.speedX = 0;
          this.speedY = 0;
          break;
        case 13:
          this.animId = 5;
          this.speedX = 0;
          this.speedY = 0;
          break;
        case 14:
          this.animId = 6;
          this.speedX = 0;
          this.speedY = 0;
          break;
        case 15:
          this.animId = 7;
          this.speedX = 0;
          this.speedY = 0;
          break;
        case 16:
          this.speedX = 0;
          this.speedY = 0;
          this.animId = 9;
          break;
        case 17:
          this.speedX = 0;
          this.speedY = 0;
          this.animId = 8;
          break;
        case 18:
          this.animId = 24;
          this.speedX = 0;
          this.speedY = 0;
          break;
        case 19:
          this.animId = 25;
          this.speedX = 0;
          this.speedY = 0;
          break;
        case 20:
          this.animId = 10;
          this.speedX = 0;
          this.speedY = 0;
          break;
        case 21:
          this.animId = 11;
          this.speedX = 0;
          this.speedY = 0;
          break;
        case 22:
          this.animId = 12;
          break;
        case 23:
          this.animId = 13;
          break;
        case STATE_DEFEND_LEFT:
          this.animId = 14;
          break;
        case STATE_DEFEND_RIGHT:
          this.animId = 15;
          break;
        case 32:
          this.animId = 18;
          break;
        case 33:
          this.animId = 19;
          break;
        case STATE_JUMP_LEFT:
          this.animId = 26;
          this.speedX = 0;
          this.speedY = -20;
          break;
        case STATE_JUMP_RIGHT:
          this.animId = 27;
          this.speedX = 0;
          this.speedY = -20;
          break;
        case STATE_FALL_LEFT:
          this.animId = 28;
          this.speedX = 0;
          this.speedY = 0;
          break;
        case STATE_FALL_RIGHT:
          this.animId = 29;
          this.speedX = 0;
          this.speedY = 0;
          break;
        case 40:
          this.animId = 22;
          break;
        case 41:
          this.animId = 23;
      }

      // previousState is updated only inside this branch. A state set later in this call therefore
      // still differs from it on the next call, and its entry action runs then.
      this.stateBeforePrevious = this.previousState;
      this.previousState = this.state;
      // Ids 0 to 3 get loop value 0 and every other id gets -1. The action is set only on a state
      // change, so a held state does not restart its animation.
      switch(this.animId) {
        case 0:
        case 1:
        case 2:
        case 3:
          this.sprite.setAction(this.animId);
          this.sprite.setLoop(0);
          break;
        case 4:
        case 5:
        case 6:
        case 7:
        case 8:
        case 9:
        case 10:
        case 11:
        case 12:
        case 13:
        case 14:
        case 15:
        case 24:
        case 25:
          this.sprite.setAction(this.animId);
          this.sprite.setLoop(-1);
          break;
        case 16:
          this.sprite.setAction(this.animId);
          this.sprite.setLoop(-1);
          this.sprite.setAction(this.animId);
          this.sprite.setLoop(-1);
          break;
        case 17:
          this.sprite.setAction(this.animId);
          this.sprite.setLoop(-1);
          break;
        case 18:
          this.sprite.setAction(this.animId);
          this.sprite.setLoop(-1);
          break;
        case 19:
          this.sprite.setAction(this.animId);
          this.sprite.setLoop(-1);
          break;
        case 22:
          this.sprite.setAction(this.animId);
          this.sprite.setLoop(-1);
          break;
        case 23:
          this.sprite.setAction(this.animId);
          this.sprite.setLoop(-1);
          break;
        case 26:
          this.sprite.setAction(this.animId);
          this.sprite.setLoop(-1);
          break;
        case 27:
          this.sprite.setAction(this.animId);
          this.sprite.setLoop(-1);
          break;
        case 28:
          this.sprite.setAction(this.animId);
          this.sprite.setLoop(-1);
          break;
        case 29:
          this.sprite.setAction(this.animId);
          this.sprite.setLoop(-1);
      }
    }

    switch(this.state) {
      case STATE_IDLE_LEFT:
      case STATE_IDLE_RIGHT:
      case STATE_RUN_LEFT:
      case STATE_RUN_RIGHT:
        // A grounded state more than 5 pixels from the floor limit turns into a fall on the facing
        // side.
        if(Math.abs(this.posY - this.getFloorLimit()) > 5) {
          if(this.facing == 0) {
            this.state = STATE_FALL_LEFT;
          } else {
            this.state = STATE_FALL_RIGHT;
          }
        }

        // Clamping applies only when the floor limit is positive, since getFloorLimit returns 0
        // when it has no floor.
        if(this.posY > this.getFloorLimit() && this.getFloorLimit() > 0) {
          this.posY = this.getFloorLimit();
          this.speedY = 0;
          this.accelY = 0;
        }
        break;
      case 10:
        // The boost ends once gravity brings speedY to zero or below, handing over to the fall
        // state on the same side.
        if(this.speedY >= 0) {
          this.state = STATE_FALL_LEFT;
          if(this.accelY < 0) {
            this.accelY = -this.accelY;
          }
        }

        // posY - height is the top edge. The actor is pushed down so the top sits at the ceiling
        // limit.
        if(this.posY - this.height < this.getCeilingLimit() && this.getCeilingLimit() > 0) {
          this.posY = this.getCeilingLimit() + this.height;
          this.speedY = 0;
          this.accelY = 0;
        }
        break;
      case 11:
        if(this.speedY >= 0) {
          this.state = STATE_FALL_RIGHT;
          if(this.accelY < 0) {
            this.accelY = -this.accelY;
          }
        }

        if(this.posY - this.height < this.getCeilingLimit() && this.getCeilingLimit() > 0) {
          this.posY = this.getCeilingLimit() + this.height;
          this.speedY = 0;
          this.accelY = 0;
        }
        break;
      case 12:
      case 13:
      case 14:
      case 15:
      case 16:
      case 17:
      case 18:
      case 19:
      case 20:
      case 21:
      case 22:
      case 23:
      case STATE_DEFEND_LEFT:
      case STATE_DEFEND_RIGHT:
        // Attack, special, hit and defend states cap downward speed at 15 and stay pinned to the
        // floor while their animation plays.
        if(this.speedY > 15) {
          this.speedY = 15;
        }

        if(this.posY > this.getFloorLimit() && this.getFloorLimit() > 0) {
          this.posY = this.getFloorLimit();
          this.speedY = 0;
          this.accelY = 0;
        }

        // When the sprite reaches its last frame, the state returns to idle on the current facing.
        // A defend state therefore also ends after one play of its animation.
        if(this.facing == 1 && this.sprite.getFrameCount() - 1 == this.sprite.getFrame()) {
          this.state = STATE_IDLE_RIGHT;
          this.facing = 1;
        }

        if(this.facing == 0 && this.sprite.getFrameCount() - 1 == this.sprite.getFrame()) {
          this.state = STATE_IDLE_LEFT;
          this.facing = 0;
        }
        break;
      case 32:
        if(this.posY > this.getFloorLimit() && this.getFloorLimit() > 0) {
          this.posY = this.getFloorLimit();
          this.speedY = 0;
          this.accelY = 0;
        }

        // An air attack ends on its last frame in the fall state of its own side and sets facing
        // to match.
        if(this.sprite.getFrameCount() - 1 == this.sprite.getFrame()) {
          this.state = STATE_FALL_LEFT;
          this.facing = 0;
        }
        break;
      case 33:
        if(this.posY > this.getFloorLimit() && this.getFloorLimit() > 0) {
          this.posY = this.getFloorLimit();
          this.speedY = 0;
          this.accelY = 0;
        }

        if(this.sprite.getFrameCount() - 1 == this.sprite.getFrame()) {
          this.state = STATE_FALL_RIGHT;
          this.facing = 1;
        }
        break;
      case STATE_JUMP_LEFT:
        // With speedY -20 on entry and accelY 3, the next frames give -17 capped to -15, then -12,
        // -9, -6, -3 and 0. At 0 this check switches to the fall state.
        if(this.speedY >= 0) {
          this.state = STATE_FALL_LEFT;
          if(this.accelY < 0) {
            this.accelY = -this.accelY;
          }
        }

        if(this.posY - this.height < this.getCeilingLimit() && this.getCeilingLimit() > 0) {
          this.posY = this.getCeilingLimit() + this.height;
          this.speedY = 0;
          this.accelY = 0;
        }
        break;
      case STATE_JUMP_RIGHT:
        if(this.speedY >= 0) {
          this.state = STATE_FALL_RIGHT;
          if(this.accelY < 0) {
            this.accelY = -this.accelY;
          }
        }

        if(this.posY - this.height < this.getCeilingLimit() && this.getCeilingLimit() > 0) {
          this.posY = this.getCeilingLimit() + this.height;
          this.speedY = 0;
          this.accelY = 0;
        }
        break;
      case STATE_FALL_LEFT:
        // A fall entered while still moving up gets a downward speed of 15. The next frame adds 3
        // and the fall cap cuts it to 10.
        if(this.speedY < 0) {
          this.speedY = 15;
        }

        if(this.accelY < 0) {
          this.accelY = -this.accelY;
        }

        // Landing is the only way from a fall state back to a ground state.
        if(this.posY > this.getFloorLimit() && this.getFloorLimit() > 0) {
          this.posY = this.getFloorLimit();
          this.speedY = 0;
          this.accelY = 0;
          this.state = STATE_IDLE_LEFT;
          this.airAttackUsed = false;
        }
        break;
      case STATE_FALL_RIGHT:
        if(this.speedY < 0) {
          this.speedY = 15;
        }

        if(this.accelY < 0) {
          this.accelY = -this.accelY;
        }

        if(this.posY > this.getFloorLimit() && this.getFloorLimit() > 0) {
          this.posY = this.getFloorLimit();
          this.speedY = 0;
          this.accelY = 0;
          this.state = STATE_IDLE_RIGHT;
          this.airAttackUsed = false;
        }
    }

    // While health is 0 or less, this overrides any state chosen above on every call. The entry
    // actions for 40 and 41 only change the animation, so speeds carry on.
    if(this.health <= 0) {
      if(this.facing == 0) {
        this.state = 40;
      }

      if(this.facing == 1) {
        this.state = 41;
      }
    }

    // Speeds are whole pixels per frame and are added after all state logic for this frame.
    this.posX += this.speedX;
    this.posY += this.speedY;
    // With a right limit of 300 and width 40, the actor is put back at posX 260.
    if(this.boundRight > this.getRightLimit() && this.getRightLimit() > 0) {
      this.posX = this.getRightLimit() - (this.boundRight - this.boundLeft);
      this.speedX = 0;
    }

    if(this.boundLeft < this.getLeftLimit() && this.getLeftLimit() > 0) {
      this.posX = this.getLeftLimit();
      this.speedX = 0;
    }

    // This floor clamp applies in every state, after the per-state checks above.
    if(this.boundBottom > this.getFloorLimit() && this.getFloorLimit() > 0) {
      this.posY = this.getFloorLimit();
      this.speedY = 0;
    }

    if(this.boundLeft < 0) {
      this.posX = 0;
      this.speedX = 0;
    }

    if(this.boundRight > GameScreen.mapWidth) {
      this.posX = GameScreen.mapWidth - (this.boundRight - this.boundLeft);
      this.speedX = 0;
    }

    // boundBottom minus boundTop always equals height. A top edge above 0 puts posY at 40 for this
    // actor and sends it down at speed 15.
    if(this.boundTop < 0) {
      this.posY = this.boundBottom - this.boundTop;
      this.speedY = 15;
    }

    if(this.boundBottom > GameScreen.mapHeight) {
      this.posY = GameScreen.mapHeight;
      this.speedY = 0;
    }

    // Bounds are refreshed from the final position so getBounds callers see this frame's box, and
    // the sprite is placed relative to the camera offsets passed in.
    this.updateBounds();
    this.sprite.setX(this.posX - this.cameraX);
    this.sprite.setY(this.posY - this.cameraY);
    this.sprite.nextFrame();
  }

  private void updateBounds() {
    this.boundLeft = this.posX;
    this.boundRight = this.posX + this.width;
    this.boundBottom = this.posY;
    this.boundTop = this.posY - this.height;
  }
  /**
   * 0 means facing left and 1 facing right. It is set by left and right input and at the end of an
   * air attack.
   */
  private int facing;
  private int speedX;
  private int speedY;
  private int posX;
  private int posY;
  private int accelX;
  private int accelY;
  private int cameraX;
  private int cameraY;
  private int boundTop;
  private int boundBottom;
  private int boundLeft;
  private int boundRight;
  private int width;
  private int height;
  private int health;
  private int energy;
  /**
   * heal and gainEnergy compare against these caps; health and energy start at them.
   */
  private int maxHealth = 1000;
  private int maxEnergy = 1000;
  /**
   * Recomputed every update from the state before speedY is capped.
   */
  private int maxSpeedY;
  private boolean attackPending;
  /**
   * Ground combo position, always 0, 1 or 2.
   */
  private int comboStep;
  /**
   * Current state code. previousState holds the code whose entry actions last ran.
   */
  private int state;
  private int previousState;
  private int stateBeforePrevious;
  private int animId;
  private Vector frameNames;
  private AnimatedSprite sprite;
  private boolean airAttackUsed;

  /**
   * Each row needs at least 4 ints. Only column 0 is used by getFloorLimit.
   */
  public final void setFloors(int[][] rects) {
    // Each call replaces the arrays. Columns are read in the top, bottom, left, right order that
    // getBounds uses.
    this.floorCount = rects.length;
    this.floorTops = new int[this.floorCount];
    this.floorBottoms = new int[this.floorCount];
    this.floorLefts = new int[this.floorCount];
    this.floorRights = new int[this.floorCount];

    for(int i = 0; i < this.floorCount; ++i) {
      this.floorTops[i] = rects[i][0];
      this.floorBottoms[i] = rects[i][1];
      this.floorLefts[i] = rects[i][2];
      this.floorRights[i] = rects[i][3];
    }

  }

  private int getFloorLimit() {
    // Reads index 0, so setFloors must be given at least one row before update. The result is the
    // largest non-zero floorTops plus 5. For {0, 120, 90} that gives 125. All zeros give 0, which
    // callers treat as no limit.
    int limit = this.floorTops[0];

    for(int i = 0; i < this.floorCount; ++i) {
      if(this.floorTops[i] > limit && this.floorTops[i] != 0) {
        limit = this.floorTops[i];
      }
    }

    if(limit > 0) {
      limit += 5;
    }

    return limit;
  }

  /**
   * Keeps column 2 of each row. rightWallXs stays null until this is called, and update reads it.
   */
  public final void setRightWalls(int[][] rects) {
    this.rightWallCount = rects.length;
    this.rightWallXs = new int[this.rightWallCount];

    for(int i = 0; i < this.rightWallCount; ++i) {
      this.rightWallXs[i] = rects[i][2];
    }

  }

  /**
   * Keeps column 3 of each row. leftWallXs stays null until this is called, and update reads it.
   */
  public final void setLeftWalls(int[][] rects) {
    this.leftWallCount = rects.length;
    this.leftWallXs = new int[this.leftWallCount];

    for(int i = 0; i < this.leftWallCount; ++i) {
      this.leftWallXs[i] = rects[i][3];
    }

  }

  /**
   * Starts from the first entry, and whenever a later entry is smaller than the current limit,
   * takes that entry plus 10. For {50, 30} the result is 40, and for {30, 50} it stays 30. update
   * ignores results of 0 or less.
   */
  private int getLeftLimit() {
    int limit = this.leftWallXs[0];

    for(int i = 0; i < this.leftWallCount; ++i) {
      if(limit > this.leftWallXs[i]) {
        limit = this.leftWallXs[i] + 10;
      }
    }

    return limit;
  }

  /**
   * Keeps column 1 of each row, the bottom edge in getBounds order, which getCeilingLimit compares
   * with the actor's top.
   */
  public final void setCeilings(int[][] rects) {
    this.ceilingCount = rects.length;
    this.ceilingYs = new int[this.ceilingCount];

    for(int i = 0; i < this.ceilingCount; ++i) {
      this.ceilingYs[i] = rects[i][1];
    }

  }

  /**
   * Returns the smallest entry. For {300, 250} that is 250, and update then keeps boundRight at or
   * below it.
   */
  private int getRightLimit() {
    int limit = this.rightWallXs[0];

    for(int i = 0; i < this.rightWallCount; ++i) {
      if(this.rightWallXs[i] < limit) {
        limit = this.rightWallXs[i];
      }
    }

    return limit;
  }

  /**
   * Returns the largest entry. ceilingYs starts as a one-element zero array, so before setCeilings
   * this returns 0, meaning no limit.
   */
  private int getCeilingLimit() {
    int limit = this.ceilingYs[0];

    for(int i = 0; i < this.ceilingCount; ++i) {
      if(this.ceilingYs[i] > limit) {
        limit = this.ceilingYs[i];
      }
    }

    return limit;
  }

  private int[] floorTops;
  private int[] floorBottoms;
  private int[] floorLefts;
  private int[] floorRights;
  private int[] rightWallXs;
  private int leftWallCount;
  private int[] leftWallXs;
  private int rightWallCount;
  private int floorCount;
  private int[] ceilingYs = new int[1];
  private int ceilingCount;
  /**
   * Returns a new array in top, bottom, left, right order, the same order the floor, wall and
   * ceiling setters read their rows in.
   */
  public final int[] getBounds() {
    int[] bounds;
    (bounds = new int[4])[0] = this.boundTop;
    bounds[1] = this.boundBottom;
    bounds[2] = this.boundLeft;
    bounds[3] = this.boundRight;
    return bounds;
  }

  /**
   * Converts sprite rectangle 0, read as x, y, width and height relative to the actor's position,
   * into world top, bottom, left and right. With rect {-5, -30, 20, 10} at position (100, 125) it
   * gives top 95, bottom 105, left 95, right 115. With no rectangles it returns four zeros.
   */
  public final int[] getDrawRect() {
    int[] rect = new int[4];
    if(this.sprite.getRectCount() != 0) {
      rect = this.sprite.getRect(0);
      int top = rect[1] + this.posY;
      int bottom = rect[1] + this.posY + rect[3];
      int left = rect[0] + this.posX;
      int right = rect[0] + rect[2] + this.posX;
      rect[0] = top;
      rect[1] = bottom;
      rect[2] = left;
      rect[3] = right;
    }

    return rect;
  }

  public final int getSpeedX() {
    return this.speedX;
  }

  public final int getSpeedY() {
    return this.speedY;
  }

  /**
   * True while the state is 18 or 19 and the sprite shows its last frame, the same frame on which
   * update returns those states to idle.
   */
  public final boolean isSpecialFinished() {
    return (this.state == 18 || this.state == 19) && this.sprite.getFrame() == this.sprite.getFrameCount() - 1;
  }

  public final boolean isSpecial2Finished() {
    return (this.state == 20 || this.state == 21) && this.sprite.getFrame() == this.sprite.getFrameCount() - 1;
  }

  public final int getFacing() {
    return this.facing;
  }

  /**
   * Damage is always subtracted. The hit state is skipped while dying or when defending on the
   * side the actor faces. update's death check then turns health of 0 or less into 40 or 41.
   */
  public final void takeHit(int damage) {
    this.health -= damage;
    if(this.facing == 0 && this.state != 40 && this.state != 41 && this.state != STATE_DEFEND_LEFT) {
      this.state = 22;
    }

    if(this.facing == 1 && this.state != 40 && this.state != 41 && this.state != STATE_DEFEND_RIGHT) {
      this.state = 23;
    }
  }

  public final int getHealth() {
    return this.health;
  }

  public final int getEnergy() {
    return this.energy;
  }

  /**
   * No range check. A value of 0 or less makes the next update enter a death state.
   */
  public final void setHealth(int health) {
    this.health = health;
  }

  public final void setEnergy(int energy) {
    this.energy = energy;
  }

  /**
   * The cap is checked only before adding, so the result can exceed it: 990 healed by 50 gives
   * 1040.
   */
  public final void heal(int amount) {
    if(this.health < this.maxHealth) {
      this.health += amount;
    }
  }

  public final void gainEnergy(int amount) {
    if(this.energy < this.maxEnergy) {
      this.energy += amount;
    }
  }

  /**
   * True only in state 40 or 41 on the sprite's last frame. Those states have no per-state exit,
   * so the actor stays in them.
   */
  public final boolean isDeathFinished() {
    return (this.state == 40 || this.state == 41) && this.sprite.getFrameCount() - 1 == this.sprite.getFrame();
  }
}
