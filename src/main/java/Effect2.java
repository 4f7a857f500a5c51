import java.util.Vector;

/**
 * An effect of the world, updated and drawn by the loop while it is in effects.
 */
public abstract class Effect2 {

	/**
	 * Effects added here are updated each game frame; one removed during the update is not drawn.
	 */
	public static Vector effects = new Vector();
	/** The effects left after this frame's update, which the frame draws. */
	public static Vector visibleEffects = new Vector();

	/**
	 * May remove this effect from effects.
	 */
	public abstract void update();

	public abstract void draw(Canvas2 g);
}
