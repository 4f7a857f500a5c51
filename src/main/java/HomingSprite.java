/**
 * Moves a sprite in one of two ways. In modes 1 to 3 it falls like a thrown object until its
 * vertical speed reaches 6, and then it starts steering toward a stored target point. On the
 * homing path, the target is read from the first entry in Callback.loaders on each update.
 * Velocity is then recomputed from the angle to that target at a speed that keeps growing. The
 * sprite removes itself from Callback.sprites once it is inside the target's offset box.
 */
public final class HomingSprite {

    private int posX;
    private int posY;
    private int velX;
    private int velY;
    private int frameCount;
    private int targetX;
    private int targetY;
    private int heading;
    private int mode;
    private static int[] frameTable;

    static {
        int[] initEntry = new int[3];
        initEntry[0] = 4;
        initEntry[1] = 1;
        initEntry[2] = 4;
        frameTable = initEntry;
    }

    public final void update() {
        Object source = this;
        if (!GameStage.isLocked) {
            // Modes 1 to 3 fall under gravity before homing in on the target
            if (mode > 0 && mode < 4) {
                posX += velX;
                posY += velY;
                // Gravity adds 2 per update while horizontal speed decays toward ±2. For example,
                // starting from velY -4, velY reaches 6 after five updates.
                velY += 2;
                if (velX < -2) {
                    velX++;
                }
                if (velX > 2) {
                    velX--;
                }
                if (velY != 6) {
                    return;
                }
                // Modes other than 2 switch straight to homing at speed 11. Mode 2 drops to mode 0
                // unless paused, but it gets the same starting velocity.
                if (mode != 2) {
                    mode = 4;
                    heading = 11;
                    velX = Trig.cosScaled(Trig.atan2(targetX - posX, targetY - posY), heading);
                    velY = Trig.sinScaled(Trig.atan2(targetX - posX, targetY - posY), heading);
                    return;
                }
                mode = 0;
                if (InputScreen.isPaused) {
                    mode = 4;
                }
                heading = 11;
                velX = Trig.cosScaled(Trig.atan2(targetX - posX, targetY - posY), heading);
                velY = Trig.sinScaled(Trig.atan2(targetX - posX, targetY - posY), heading);
                return;
            }
            source = Callback.loaders.elementAt(0);
        }
        AssetLoader target = (AssetLoader) source;
        targetX = target.x;
        targetY = target.y - target.offsetY;
        posX += velX;
        posY += velY;
        // The speed grows by one on each update, so the sprite speeds up as it homes in.
        heading++;
        velX = Trig.cosScaled(Trig.atan2(targetX - posX, targetY - posY), heading);
        velY = Trig.sinScaled(Trig.atan2(targetX - posX, targetY - posY), heading);
        frameCount++;
        // The frame counter wraps at frameTable[0], which is 4, so frames run from 0 to 3.
        if (frameCount == frameTable[0]) {
            frameCount = 0;
        }
        // Removal needs posX and posY to be strictly inside targetX ± offsetX and targetY ±
        // offsetY. A position on an edge or outside ends the update here.
        if (posX >= targetX + target.offsetX) {
            return;
        }
        if (posX <= targetX - target.offsetX) {
            return;
        }
        if (posY >= targetY + target.offsetY) {
            return;
        }
        if (posY <= targetY - target.offsetY) {
            return;
        }
        Callback.sprites.removeElement(this);
    }
}
