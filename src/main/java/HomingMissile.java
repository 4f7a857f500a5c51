/**
 * Moves a projectile that steers toward an actor and ends when it comes within 16 units on both
 * axes, or on its 61st update at the latest. Mode 0 carries damage values and calls onHit on its
 * target when it ends. Mode 1 only sets the target actor's done flag. Each update takes the offset
 * to a point 10 units above the target and turns the heading at most 15 degrees toward atan2 of
 * that offset. It then moves along the heading vector that setAngle's scaling produces. draw picks
 * a sprite from kind for player shots and from level for other shots.
 */
public final class HomingMissile extends Effect2 {
   private int x;
   private int y;
   private int dx;
   private int dy;
   /**
    * Scaled speed: it is multiplied by the trig value and shifted right by 10 into dx and dy, and
    * update shifts the position step right by 10 again.
    */
   private short speed = 12288;
   private int mode = 0;
   private int angle;
   private int age;
   /**
    * Shared by all player shots, so consecutive ones launch at 90, 180 and 270 degrees in turn.
    */
   private static int shotCount = 1;
   private boolean fromPlayer;
   private byte level;
   private int kind;
   private int power;
   private int radius;
   private AssetLoader target;
   private AssetLoader targetActor;

   private void setAngle(int angle) {
      this.angle = angle;
      // dx and dy are the cosine and sine of the angle times speed, divided by 1024 through the
      // shift.
      this.dx = Trig.cos(angle) * this.speed >> 10;
      this.dy = Trig.sin(angle) * this.speed >> 10;
   }

   public static void spawn(int x, int y, boolean fromPlayer, byte level, int kind, int power, int radius, AssetLoader target) {
      effects.addElement(new HomingMissile(x, y, fromPlayer, level, kind, power, radius, target));
   }

   public static void spawn(int x, int y, AssetLoader targetActor) {
      effects.addElement(new HomingMissile(x, y, targetActor));
   }

   private HomingMissile(int x, int y, boolean fromPlayer, byte level, int kind, int power, int radius, AssetLoader target) {
      boolean locked = GameStage.isLocked;
      this.mode = 0;
      this.x = x;
      this.y = y;
      this.fromPlayer = fromPlayer;
      this.level = level;
      this.kind = kind;
      this.power = power;
      this.radius = radius;
      this.target = target;
      int check = fromPlayer ? 1 : 0;
      if (!locked) {
         if (check != 0) {
            // shotCount runs 1, 2, 3. After the third shot it exceeds 3 and is reset to 1, so the
            // fourth shot starts at 90 again.
            this.setAngle(shotCount * 90);
            ++shotCount;
            if (shotCount <= 3) {
               return;
            }

            shotCount = 1;
            return;
         }

         check = x;
      }

      // Other shots launch at 240 degrees when they start at a greater x than the target, and at
      // 300 otherwise.
      if (check > target.x) {
         this.setAngle(240);
         return;
      }

      this.setAngle(300);
   }

   private HomingMissile(int x, int y, AssetLoader targetActor) {
      this.mode = 1;
      this.x = x;
      this.y = y;
      this.targetActor = targetActor;
      if (!GameStage.isLocked) {
         if (x > targetActor.x) {
            this.setAngle(240);
            return;
         }

         this.setAngle(300);
      }
   }

   public final void update() {
      boolean locked = GameStage.isLocked;
      int paused = InputScreen.isPaused ? 1 : 0;
      int deltaX = 0;
      int deltaY = 0;
      int value = this.mode;
      int targetAngle;
      aim: {
         if (!locked) {
            if (value == 0) {
               deltaX = this.target.x - this.x;
               // The aim point sits 10 units above the target's y. The proximity test below uses
               // this offset as it stood before any halving move.
               deltaY = this.target.y - 10 - this.y;
               ++this.age;
               // the missile closes half the distance to these target types at once
               if (this.target.type == 5 || this.target.type == 14) {
                  this.x += (this.target.x - this.x) / 2;
                  this.y += (this.target.y - this.y) / 2;
               }

               if (Trig.abs(deltaX) < 16 && Trig.abs(deltaY) < 16) {
                  this.target.onHit(this.power, this.radius, this.fromPlayer, this.kind);
                  effects.removeElement(this);
                  return;
               }

               // Age caps the flight: from the 61st update on, the missile hits whatever the
               // distance.
               if (this.age <= 60) {
                  value = Trig.atan2(deltaX, deltaY);
                  targetAngle = value;
                  break aim;
               }

               this.target.onHit(this.power, this.radius, this.fromPlayer, this.kind);
               effects.removeElement(this);
               return;
            }

            value = this.mode;
         }

         targetAngle = 1;
         if (!locked) {
            if (value == targetAngle) {
               deltaX = this.targetActor.x - this.x;
               deltaY = this.targetActor.y - 10 - this.y;
               ++this.age;
               if ((Trig.abs(deltaX) >= 16 || Trig.abs(deltaY) >= 16) && this.age <= 60) {
                  value = Trig.atan2(deltaX, deltaY);
                  targetAngle = value;
                  break aim;
               }

               // Mode 1 does no damage. It flags the target actor done when it arrives or times
               // out.
               this.targetActor.done = true;
               effects.removeElement(this);
               return;
            }

            value = Trig.atan2(deltaX, deltaY);
            targetAngle = value;
         }
      }

      // steer toward the target angle in 15 degree steps
      int gap = Math.abs(value - this.angle);
      int bound = 90;
      int step;
      turn: {
         if (!locked) {
            // If the needed turn is 90 degrees or more and the target is within 64 units (squared
            // distance 4096), the heading is kept unchanged rather than turned.
            if (gap >= bound) {
               int distance = deltaX * deltaX + deltaY * deltaY;
               if (distance <= 4096) {
                  step = this.speed;
                  break turn;
               }
            }

            gap = Math.abs(targetAngle - this.angle);
            bound = 15;
         }

         if (!locked) {
            // Within 15 degrees, the heading snaps straight to the target angle.
            if (gap < bound) {
               this.angle = targetAngle;
               step = paused;
               if (step == 0) {
                  step = this.speed;
                  break turn;
               }
            }

            gap = targetAngle;
            bound = this.angle;
         }

         step = gap - bound;
         rotate: {
            if (!locked) {
               // The heading turns the shorter way. A difference of 0 to 179 turns +15; one of
               // -180 to -1, or 180 and above, turns -15; one below -180 turns +15. For example,
               // angle 350 with target 10 gives -340, so the angle becomes 365 and
               // Trig.normalizeAngle wraps it.
               if (step >= 0) {
                  step = targetAngle - this.angle;
                  if (step < 180) {
                     this.angle = Trig.normalizeAngle(this.angle + 15);
                     step = paused;
                     break rotate;
                  }
               }

               step = targetAngle - this.angle;
            }

            if (!locked) {
               if (step >= -180) {
                  this.angle = Trig.normalizeAngle(this.angle - 15);
                  step = this.speed;
                  break turn;
               }

               this.angle = Trig.normalizeAngle(this.angle + 15);
               step = paused;
            }
         }

         if (!locked) {
            if (step != 0) {
               this.angle = Trig.normalizeAngle(this.angle - 15);
            }

            step = this.speed;
         }
      }

      // Every turning path leaves step equal to speed, so speed grows by 1024 only while it is
      // below 8192.
      int threshold = 8192;
      if (!locked) {
         if (step < threshold) {
            this.speed += 1024;
         }

         this.dx = this.speed * Trig.cos(this.angle) >> 10;
         this.dy = this.speed * Trig.sin(this.angle) >> 10;
         // The step adds the raw offset to the target on top of the heading vector before the
         // 10-bit shift, which pulls the missile slightly toward the target.
         this.x += deltaX + this.dx >> 10;
         step = deltaY + this.dy;
         threshold = 10;
      }

      // With the stage unlocked, threshold is 10 here, so y moves by (deltaY + dy) >> 10, the same
      // way as x.
      this.y += step >> threshold;
   }

   public final void draw(Canvas2 g) {
      boolean locked = GameStage.isLocked;
      int check = this.fromPlayer ? 1 : 0;
      if (!locked) {
         if (check != 0) {
            // Kind 114 shows sprite 1299 on 4 of every 7 frames and 1307 on the other 3.
            int frame = Screen.frameCounter % 7;
            if (this.kind == 114) {
               if (frame < 4) {
                  Effects.drawSprite(g, 1299, this.x, this.y, 0, 3);
                  return;
               }

               Effects.drawSprite(g, 1307, this.x, this.y, 0, 3);
               return;
            }

            if (this.kind == 115) {
               // Kind 115 alternates 1379 and 1380 every 4 frames for 16 frames, then draws
               // nothing for 4 frames, so it blinks.
               frame = Screen.frameCounter % 20;
               if (frame < 4) {
                  Effects.drawSprite(g, 1379, this.x, this.y, 0, 3);
                  return;
               }

               if (frame < 8) {
                  Effects.drawSprite(g, 1380, this.x, this.y, 0, 3);
                  return;
               }

               if (frame < 12) {
                  Effects.drawSprite(g, 1379, this.x, this.y, 0, 3);
                  return;
               }

               if (frame < 16) {
                  Effects.drawSprite(g, 1380, this.x, this.y, 0, 3);
                  return;
               }

               return;
            }

            // Player shots of any other kind are not drawn.
            if (this.kind != 116) {
               return;
            }

            // Kind 116 steps through sprites 1399 to 1402 for 4 frames each and is hidden on the
            // 17th frame of the cycle.
            frame = Screen.frameCounter % 17;
            if (frame < 4) {
               Effects.drawSprite(g, 1399, this.x, this.y, 0, 3);
               return;
            }

            if (frame < 8) {
               Effects.drawSprite(g, 1400, this.x, this.y, 0, 3);
               return;
            }

            if (frame < 12) {
               Effects.drawSprite(g, 1401, this.x, this.y, 0, 3);
               return;
            }

            if (frame < 16) {
               Effects.drawSprite(g, 1402, this.x, this.y, 0, 3);
               return;
            }

            return;
         }

         check = this.level;
      }

      // Sprite 926 is used for a positive level, and 1022 for zero or below.
      if (check > 0) {
         Effects.drawSprite(g, 926, this.x, this.y, 0, 3);
         return;
      }

      Effects.drawSprite(g, 1022, this.x, this.y, 0, 3);
   }
}
