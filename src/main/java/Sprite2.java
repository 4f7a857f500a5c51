/**
 * Holds a typed sprite's appearance, start and current positions, velocity and a state byte. The
 * first constructor derives a horizontal speed from the offset between the start x and a centre.
 * The second leaves the velocity at zero and sets state 1. moveTo() then records a new position,
 * sets the velocity to a quarter of the displacement from the start, and sets state 2.
 */
public final class Sprite2 {

    public int startX;
    public int startY;
    public int posX;
    public int posY;
    public int velX;
    public int velY;
    public int typeId;
    public Author appearance;
    public byte state;

    /**
     * posX starts at startX, but posY comes from its own argument rather than from startY.
     */
    public Sprite2(short typeId, short spriteId, int centerX, int startY, int startX, int posY) {
        this.typeId = typeId;
        this.appearance = ObjectRegistry.find(spriteId);
        this.startX = startX;
        this.startY = startY;
        this.posX = startX;
        this.posY = posY;
        // An arithmetic shift by 2 divides by 4, rounding toward negative infinity, so an offset
        // of -6 gives -2.
        this.velX = (startX - centerX) >> 2;
        this.velY = 5;
    }

    public Sprite2(short typeId, short spriteId, int startX, int startY) {
        this.typeId = typeId;
        this.appearance = ObjectRegistry.find(spriteId);
        this.posX = startX;
        this.startX = startX;
        this.posY = startY;
        this.startY = startY;
        this.state = 1;
    }

    public final void moveTo(int x, int y) {
        this.posX = x;
        this.posY = y;
        // A move from a start of 10 to 30 gives a velocity of 5.
        this.velX = (x - this.startX) >> 2;
        this.velY = (y - this.startY) >> 2;
        this.state = 2;
    }
}
