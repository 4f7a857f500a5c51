/**
 * Draws the menu's sprite at x,y, then, while fewer than total milliseconds have passed since
 * startTime, covers an 18-pixel square centred there that shrinks from the top; halfway through,
 * fillHeight is 9, so the lower nine rows stay covered. When blinking, the cover takes a lighter
 * colour on three of every six frames, and once the time runs out blinking is cleared.
 */
public final class TimerBar {

    public short delay;
    public long startTime;
    public int total;
    public int edge;
    public MenuData menu;
    public ResourceKey[] segments;
    public int pad;
    public int frame;
    public int spacing;
    public int tint;
    public int shade;
    public boolean blinking = false;

    public final void draw(int x, int y, Canvas2 g) {
        Effects.drawSprite(g, this.menu.flags, x, y, 0, Colors.iconAnchor);
        long elapsed = System.currentTimeMillis() - this.startTime;
        if (elapsed >= this.total) {
            this.blinking = false;
        } else {
            g.setColor(3355443);
            if (this.blinking) {
                if (Screen.frameCounter % 6 > 2) {
                    g.setColor(4473924);
                }
                int fillHeight = (int) (elapsed * 18L / this.total);
                g.fillRect(x - 9, y - 9 + fillHeight, 18, 18 - fillHeight);
            } else {
                int fillHeight = (int) (elapsed * 18L / this.total);
                g.fillRect(x - 9, y - 9 + fillHeight, 18, 18 - fillHeight);
            }
        }
    }
}
