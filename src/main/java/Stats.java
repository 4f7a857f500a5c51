/**
 * The shared statistics object the particle layers make sure exists.
 */
public final class Stats {
	/**
	 * A single shared instance that stays null until something assigns it.
	 */
	public static Stats instance;
}
