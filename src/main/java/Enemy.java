/*
 * Drives one ground enemy frame by frame through an integer state in which even values face left
 * and odd values face right. update first resolves floor contact, death, and the choice between
 * patrolling (turnAround) and reacting to the target x (chooseState). It then sets acceleration,
 * integrates and clamps velocity, applies the animation for a changed state, moves, clamps to the
 * map, floor and walls, and reports the hit box to GameScreen.handleCollision. render paints the
 * sprite and health bar and then derives the attack box from the current frame's first rect, so
 * getAttackBox reflects the last render. Floors and walls come from setFloors, setLeftWalls and
 * setRightWalls, while hurt and setTargetX feed in outside events.
 */
import javax.microedition.lcdui.Graphics;

public final class Enemy {
	    private static final int FACE_RIGHT = 1;
	    private static final int FACE_LEFT = 0;
	    private static final int WAIT_TICKS = 20;
	    private static final int SPOT_TICKS = 10;
	    private static final int ATTACK_FRAMES = 3;
	    private static final int BASE_HEALTH = 1000;
	    private static final int SEEK_DISTANCE = 100;
	    private int x;
	    private int y;
	    /**
	     * 0/1 idle, 2/3 walking, 6/7 falling, 8/9 a timed action near the target, 12/13 pushed
	     * back by hurt, 14/15 dying.
	     */
	    private int state;
	    /**
	     * Last state whose animation was applied; a difference from state triggers the entry block
	     * in update once.
	     */
	    private int prevState;
	    private int velX;
	    private int velY;
	    private int accelX;
	    private int accelY;
	    private int width;
	    private int height;
	    /**
	     * Starts at 0, FACE_LEFT, so a new enemy faces left.
	     */
	    private int facing;
	    private int cameraX;
	    private int cameraY;
	    private int waitTimer;
	    private int waitLimit;
	    /**
	     * Counts updates spent on the final animation frame while in state 8 or 9.
	     */
	    private int hitStreak;
	    private int hitStreakLimit;
	    private int health;
	    private int attackTimer;
	    private int attackLimit;
	    private AnimatedSprite sprite;
	    /**
	     * World x the enemy reacts to; it stays 0 until setTargetX runs.
	     */
	    private int targetX;
	    private int index;
	    private EnemyHealthBar healthBar;
	    
	    private int[] leftWallXs;
	    private int leftWallCount;
	    private int attackTop;
	    private int attackBottom;
	    private int attackLeft;
	    private int attackRight;
	    private int turnTimer;
	    private int hitTop;
	    private int hitBottom;
	    private int hitLeft;
	    private int hitRight;
	    
    /**
     * y is the bottom edge, so the hit box spans y-40..y and x..x+40. setFloors, setLeftWalls and
     * setRightWalls must each run with at least one rect before the first update, since element 0
     * of each array is read unconditionally.
     */
    public Enemy(Object[] animation, int spawnX, int spawnY, int kind, int index) {
    	
    	this.waitLimit = WAIT_TICKS;
    	this.hitStreak = 0;
    	// States 8 and 9 end after two updates that both show the last animation frame.
    	this.hitStreakLimit = 2;
    	// States 12 and 13 last at least three updates, and also until the last frame shows.
    	this.attackLimit=ATTACK_FRAMES;
    	  this.index = index;
    	     x = spawnX;
	         y = spawnY;
    	     sprite = new AnimatedSprite(animation,x,y);
    	    // init
    	     state= 0;
    	    prevState=state;
    	     sprite.setAction(0);
	         sprite.setLoop(0);
    	     width=40;
    	     height=40;
    	     hitLeft=x;
    	     hitRight=x+width;
    	     hitTop=y-height;
    	     hitBottom=y;
    	     health=BASE_HEALTH;
    	     healthBar=new EnemyHealthBar(height);
    }
	public final void update(int viewX, int viewY) {
		// 更新偏移
		cameraX = viewX;
	        cameraY = viewY;

	        switch (state) {
	            case 0:
	            case 1:
	            case 2:
	            case 3:
	                // getBlockTop adds 5 to the floor top. With a floor top of 200, an enemy at y
	                // 190 is 15 away and starts falling, while one at 205 stays grounded.
	                if (Math.abs(this.y - getBlockTop()) > 5 && getBlockTop() > 0) {
	                    if (facing == 0) {
	                        state = 6;
	                    } else {
	                        state = 7;
	                    }
	                }

	                // Below the floor line, the enemy snaps back up and all motion stops.
	                if (this.y > getBlockTop() && getBlockTop() > 0) {
	                    this.y = getBlockTop();
	                    this.velY = 0;
	                    this.velX = 0;
	                    this.accelY = 0;
	                    this.accelX = 0;
	                }
	                break;
	            case 6:
	            case 7:
	                // On landing, the enemy returns to the idle state for its current facing.
	                if (this.y >= getBlockTop() && getBlockTop() > 0) {
	                    if (facing == FACE_LEFT) {
	                        state = 0;
	                    } else {
	                        state = 1;
	                    }
	                    this.y = getBlockTop();
	                    this.velY = 0;
	                    this.velX = 0;
	                    this.accelY = 0;
	                    this.accelX = 0;
	                }
	                break;
	            case 8:
	                if (sprite.getFrame() == sprite.getFrameCount() - 1) {
	                    hitStreak++;


	                    // State 8 returns to idle left; state 9 below does the same but returns to
	                    // idle right.
	                    if (hitStreak == hitStreakLimit) {
	                        state = 0;
	                        hitStreak = 0;
	                        sprite.setFrame(0);
	                    }
	                }

	                if (this.y > getBlockTop() && getBlockTop() > 0) {
	                    this.y = getBlockTop();
	                }

	                break;
	            case 9:
	                if (sprite.getFrame() == sprite.getFrameCount() - 1) {
	                    hitStreak++;


	                    if (hitStreak == hitStreakLimit) {
	                        hitStreak = 0;
	                        state = 1;
	                        sprite.setFrame(0);
	                    }
	                }

	                if (this.y > getBlockTop() && getBlockTop() > 0) {
	                    this.y = getBlockTop();
	                }

	                break;
	            case 12:

	                // The counter grows on every update in this state, so leaving needs both
	                // attackLimit updates and the final frame.
	                attackTimer++;


	                if (sprite.getFrame() == sprite.getFrameCount() - 1) {
	                    if (attackTimer >= attackLimit) {
	                        attackTimer = 0;
	                        state = 0;
	                        sprite.setFrame(0);
	                    }
	                }

	                if (this.y > getBlockTop() && getBlockTop() > 0) {
	                    this.y = getBlockTop();
	                }

	                break;
	            case 13:
	                attackTimer++;


	                if (sprite.getFrame() == sprite.getFrameCount() - 1) {
	                    if (attackTimer >= attackLimit) {
	                        attackTimer = 0;
	                        sprite.setFrame(0);
	                        state = 1;
	                    }
	                }

	                if (this.y > getBlockTop() && getBlockTop() > 0) {
	                    this.y = getBlockTop();
	                }

	                break;
	      

	        }

	        // This runs after the switch, so death overrides any state set above; facing is only
	        // ever 0 or 1, so exactly one branch fires.
	        if (health <= 0) {
	            if (facing == FACE_LEFT) {
	                state = 14;
	                velX = 0;
	                velY = 0;
	                accelX = 0;
	                accelY = 0;
	            }

	            if (facing == FACE_RIGHT) {
	                state = 15;
	                velX = 0;
	                velY = 0;
	                accelX = 0;
	                accelY = 0;
	            }
	        }

	        // Exactly one of these two blocks runs. Farther than SEEK_DISTANCE, the enemy patrols;
	        // otherwise it reacts to the target. For example, x 300 and target 150 differ by 150,
	        // so turnAround is called. Both blocks leave states 12 to 15 untouched.
	        if (x >= targetX) {
	            if (x - targetX > SEEK_DISTANCE && state != 12 && state != 13 && state != 14 && state != 15) {
	                turnAround();

	            } else {
	                if (state != 12 && state != 13 && state != 14 && state != 15) {
	                    chooseState();

	                }

	            }
	        }

	        if (x < targetX) {
	            if (targetX - x > SEEK_DISTANCE && state != 12 && state != 13 && state != 14 && state != 15) {
	                turnAround();
	            } else {
	                if (state != 12 && state != 13 && state != 14 && state != 15) {
	                    chooseState();
	                }
	            }
	        }

	        // The health bar follows the enemy's world position and is hidden once the dying state
	        // is entered.
	        healthBar.update(cameraX, cameraY, x, y);

	        if (state == 14 || state == 15) {
	            healthBar.hide();
	        }

	        // Every listed state applies a gravity of 1; only the walking states 2 and 3 add a
	        // horizontal push of -1 or 1.
	        switch (state) {
	            case 0:
	                accelX = 0;
	                accelY = 1;
	                break;
	            case 1:
	                accelX = 0;
	                accelY = 1;
	                break;
	            case 2:
	                accelX = -1;
	                accelY = 1;
	                break;
	            case 3:
	                accelX = 1;
	                accelY = 1;
	                break;
	            case 6:
	                accelX = 0;
	                accelY = 1;
	                break;
	            case 7:
	                accelX = 0;
	                accelY = 1;
	                break;
	            case 8:
	                accelX = 0;
	                accelY = 1;
	                break;
	            case 9:
	                accelX = 0;
	                accelY = 1;
	                break;
	            case 12:
	                accelX = 0;
	                accelY = 1;
	                break;
	            case 13:
	                accelX = 0;
	                accelY = 1;
	                break;
	            case 14:
	                accelX = 0;
	                accelY = 1;
	                break;
	            case 15:
	                accelX = 0;
	                accelY = 1;
	                break;

	    
	        }

	        // Keeps acceleration within -6..6 on each axis.
	        if (accelX > 0 && accelX >= 6) {
	            accelX = 6;
	        }

	        if (accelX < 0 && accelX < -6) {
	            accelX = -6;
	        }

	        if (accelY > 0 && accelY > 6) {
	            accelY = 6;
	        }

	        if (accelY < 0 && accelY < -6) {
	            accelY = -6;
	        }

	        velX += accelX;
	        velY += accelY;


	        // Caps speed at 8 on each axis. Walking right from rest gains 1 per update and stops
	        // growing after 8 updates.
	        if (Math.abs(velX) > 8) {
	            if (velX > 0) {
	                velX = 8;
	            }

	            if (velX < 0) {
	                velX = -8;
	            }
	        }

	        if (Math.abs(velY) > 8) {
	            if (velY > 0) {
	                velY = 8;
	            }

	            if (velY < 0) {
	                velY = -8;
	            }
	        }

	        // This runs after integration, so entry values override this frame's velocity.
	        // Entering 12 sets velX to 5 with zero acceleration, and later updates keep velX at 5
	        // because their x acceleration is 0. Entering idle zeroes velocity so walking momentum
	        // stops.
	        if (prevState != state) {
	            switch (state) {
	                case 0:
	                    sprite.setAction(0);
	                    sprite.setLoop(0);
	                    velX = 0;
	                    velY = 0;
	                    break;
	                case 1:
	                    sprite.setAction(1);
	                    sprite.setLoop(0);
	                    velX = 0;
	                    velY = 0;
	                    break;
	                case 2:
	                    sprite.setAction(2);
	                    sprite.setLoop(0);
	                    break;
	                case 3:
	                    sprite.setAction(3);
	                    sprite.setLoop(0);
	                    break;
	                case 6:
	                    sprite.setAction(0);
	                    sprite.setLoop(-1);
	                    break;
	                case 7:
	                    sprite.setAction(1);
	                    sprite.setLoop(-1);
	                    break;
	                case 8:
	                    sprite.setAction(4);
	                    sprite.setLoop(-1);
	                    break;
	                case 9:
	                    sprite.setAction(9);
	                    sprite.setLoop(-1);
	                    break;
	                case 12:
	                    velX = 5;
	                    velY = 0;
	                    accelX = 0;
	                    accelY = 0;
	                    sprite.setAction(7);
	                    sprite.setLoop(-1);
	                    break;
	                case 13:
	                    velX = -5;
	                    velY = 0;
	                    accelX = 0;
	                    accelY = 0;
	                    sprite.setAction(8);
	                    sprite.setLoop(-1);
	                    break;
	                case 14:
	                    sprite.setAction(5);
	                    sprite.setLoop(-1);
	                    break;
	                case 15:
	                    sprite.setAction(6);
	                    sprite.setLoop(-1);
	                    break;

	            }

	            prevState = state;
	        }

	        // Moves, then clamps x to 0..mapWidth-40 and y to 0..mapHeight.
	        x += velX;
	        y += velY;


	        if (x > GameScreen.mapWidth - width) {
	            x = GameScreen.mapWidth - width;
	        }

	        if (x < 0) {
	            x = 0;
	        }

	        if (y < 0) {
	            y = 0;
	        }

	        if (y > GameScreen.mapHeight) {
	            y = GameScreen.mapHeight;
	        }


	        // Rests on the floor line from getBlockTop; a value of zero or less disables it.
	        if (y > getBlockTop() && getBlockTop() > 0) {
	            y = getBlockTop();
	            velY = 0;
	        }


	        // The wall tests use the hit box from the previous update, because it is rebuilt only
	        // after them, and they correct the new x. For example, a right limit of 500 with a
	        // previous box ending at 520 puts x at 460.
	        if (hitLeft < getLeftLimit() && getLeftLimit() > 0) {
	            x = getLeftLimit();
	            velX = 0;
	        }


	        if (hitRight > getRightLimit() && getRightLimit() > 0) {
	            x = getRightLimit() - (hitRight - hitLeft);
	            velX = 0;
	        }

	        // The box is rebuilt after every clamp and reported with 1 and this enemy's index.
	        hitLeft = x;
	        hitRight = x + width;
	        hitTop = y - height;
	        hitBottom = y;
	        GameScreen.handleCollision(1, index, getHitBox());
	        // The sprite is drawn at the world position minus the camera offset.
	        sprite.setX(x - cameraX);
	        sprite.setY(y - cameraY);
	        sprite.nextFrame();
		
	}
	
	public final void render(Graphics g) {
		
		// Health is passed to the bar after painting, so the drawn bar shows the value passed on
		// the previous render.
		sprite.paint(g);
        healthBar.paint(g);
        healthBar.setHealth(BASE_HEALTH, health);

		// Rect 0 is read as x offset, y offset, width and height relative to x and the bottom edge
		// y. Rect {10, -30, 20, 15} at x 100, y 200 gives top 170, bottom 185, left 110, right
		// 130. With no rects the box is all zeros.
		if (sprite.getRectCount() != 0) {
			int[] box = sprite.getRect(0);
			attackTop = box[1] + y;
			attackBottom = box[1] + box[3] + y;
			attackLeft = box[0] + x;
			attackRight = box[0] + box[2] + x;
		} else {
			attackTop = 0;
			attackBottom = 0;
			attackLeft = 0;
			attackRight = 0;
		}
		
	}
	/**
	 * Only sets state and facing. More than 40 pixels from the target, the enemy walks toward it.
	 * Within 40, waitTimer (shared by both sides) counts calls; on the waitLimit-th call the enemy
	 * enters 9 (target right) or 8 (target left) and the count restarts. Between those calls it
	 * turns idle toward the target whenever the animation is on its last frame. When targetX
	 * equals x, neither branch runs and the state stays.
	 */
	private void chooseState() {
        if (targetX > x) {
            if (targetX - x > 40) {
                state = 3;
                facing = FACE_RIGHT;

                if (targetX - x < 30) {
                    state = 1;
                }
            } else {
                waitTimer++;


                if (waitTimer == waitLimit) {
                    waitTimer = 0;
                    state = 9;
                    facing = FACE_RIGHT;
                } else {
                    if (sprite.getFrame() == sprite.getFrameCount() - 1) {
                        state = 1;
                        facing = FACE_RIGHT;
                    }
                }
            }
        }

        if (targetX < x) {
            if (x - targetX > 40) {
                state = 2;
                facing = FACE_LEFT;

                if (x - targetX < 30) {
                    state = 0;
                    facing = FACE_LEFT;
                }
            } else {
                waitTimer++;

                if (waitTimer == waitLimit) {
                    waitTimer = 0;
                    state = 8;
                    facing = FACE_LEFT;
                } else {
                    if (sprite.getFrame() == sprite.getFrameCount() - 1) {
                        state = 0;
                        facing = FACE_LEFT;
                    }
                }
            }
        }
    }
	
	/**
	 * Every SPOT_TICKS-th call advances a patrol cycle that ignores the target: idle left, walk
	 * right, idle right, walk left, then idle left again. Other states stay unchanged, but the
	 * counter still resets.
	 */
	private void turnAround() {
		
        turnTimer++;

        if (SPOT_TICKS == turnTimer) {
            turnTimer = 0;

            switch (state) {
                case 0:
                    state = 3;
                    facing = FACE_RIGHT;
                    break;
                case 1:
                    state = 2;
                    facing = FACE_LEFT;
                    break;
                case 2:
                    state = 0;
                    facing = FACE_LEFT;
                    break;
                case 3:
                    state = 1;
                    facing = FACE_RIGHT;
                    break;
            }

           
        }
    }
	
	public final int getX() {
        return x;
    }

    public final int getY() {
        return y;
    }

    /**
     * Only the x is stored; stateId is not read.
     */
    public final void setTargetX(int x, int stateId) {
        targetX = x;
    }

	
	/**
	 * Returns the largest element-0 value across the floors, plus 5 when positive; for example
	 * tops {200, 320} give 325. Zero or negative means no floor.
	 */
	private int getBlockTop() {
        int top;
        top = floorTops[0];

        for(int i = 0; i < floorCount; ++i) {
            if(floorTops[i] > top) {
                top = floorTops[i];
            }
        }

        if(top > 0) {
            top += 5;
        }

        return top;
    }
   
   /**
    * Each rect is read as top, bottom, left, right, and the arrays are replaced on every call.
    */
   public final void setFloors(int[][] rects) {
       floorCount = rects.length;
       floorTops = new int[floorCount];
       floorBottoms = new int[floorCount];
       floorLefts = new int[floorCount];
       floorRights = new int[floorCount];

       for(int i = 0; i < floorCount; ++i) {
          floorTops[i] = rects[i][0];
           floorBottoms[i] = rects[i][1];
           floorLefts[i] = rects[i][2];
           floorRights[i] = rects[i][3];
       }

   }
   
   /**
    * Returns a new array on each call, in top, bottom, left, right order.
    */
   public final int[] getHitBox() {
       int[] box;
       (box = new int[4])[0] = hitTop;
    box[1] = hitBottom;
       box[2] = hitLeft;
       box[3] = hitRight;
       return box;
   }
   
   /**
    * Returns the smallest left wall value; 0 or less disables the left limit.
    */
   private int getLeftLimit() {
       int limit;
       limit = leftWallXs[0];
       for(int i = 0; i < leftWallCount; ++i) {
          if(limit > leftWallXs[i]) {
               limit = leftWallXs[i];
         }
     }

       return limit;
   }
   private int[] floorTops;
   private int[] floorBottoms;
   private int[] floorLefts;
   private int[] floorRights;
   private int[] rightWallXs;
   private int floorCount;
   private int rightWallCount;

   /**
    * Returns the smallest right wall value; 0 or less disables the right limit.
    */
   private int getRightLimit() {
       int limit;
      limit = rightWallXs[0];

       for(int i = 0; i < rightWallCount; ++i) {
           if(rightWallXs[i] < limit) {
              limit = rightWallXs[i];
          }
      }

       return limit;
   }
   
   /**
    * Takes element 2 of each rect, its left edge, as a right limit.
    */
   public final void setRightWalls(int[][] rects) {
       rightWallCount = rects.length;
       rightWallXs = new int[rightWallCount];

       for(int i = 0; i < rightWallCount; ++i) {
           rightWallXs[i] = rects[i][2];
      }

   }
   
   /**
    * Takes element 3 of each rect, its right edge, as a left limit.
    */
   public final void setLeftWalls(int[][] rects) {
       leftWallCount = rects.length;
       leftWallXs = new int[leftWallCount];

      for(int i = 0; i < leftWallCount; ++i) {
           leftWallXs[i] = rects[i][3];
       }

   }
   
   /**
    * Facing left while not dying gives 12; anything else gives 13. A hit during 14 or 15 sets 13,
    * and the next update restores the death state because health is then at or below zero. Health
    * may go negative.
    */
   public final void hurt(int damage) {
      if (facing == FACE_LEFT && state != 14 && state != 15) {
           state = 12;
       } else {
          state = 13;
       }

       health -= damage;
   }
   
   public final int[] getAttackBox() {
       int[] box;
      (box = new int[4])[0] = attackTop;
      box[1] = attackBottom;
      box[2] = attackLeft;
       box[3] = attackRight;
       return box;
   }
   
   /**
    * True only in a death state that is showing its final frame.
    */
   public final boolean isDefeated() {
      return (state == 14 || state == 15) && sprite.getFrame() == sprite.getFrameCount() - 1;
   }

   public final void setX(int newX) {
       x = newX;
   }
   
   /**
    * The argument is not read. The next update adds velocity (at most 8) to -100, then clamps y up
    * to 0.
    */
   public final void fallOff(int ignored) {
       y = -100;
   }
   
   /**
    * The sprite check makes a second call do nothing; update and render use the sprite, so neither
    * may follow this.
    */
   public final void dispose() {
       try {
           if(sprite != null) {
               healthBar.release();
               healthBar = null;
               sprite = null;
           }
       } catch (Exception e) {
           e.printStackTrace();
           System.out.println("clean resource in enmey error");
     }

   }

}
