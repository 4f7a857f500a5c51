/**
 * The background the option menu shows.
 */
public final class GameState {
	/**
	 * The index of the background to show, kept in one byte.
	 */
	public static byte background;
}
