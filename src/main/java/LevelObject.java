/**
 * An object placed in a level.
 */
public final class LevelObject {
	/**
	 * The object's placement and extent in the level's coordinates.
	 */
	public int x;
	public int y;
	public int width;
	public int height;
}
