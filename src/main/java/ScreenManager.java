/**
 * Closes the character select.
 */
public final class ScreenManager {

	private static ScreenManager instance;

	public static ScreenManager getInstance() {
		if (instance == null) {
			instance = new ScreenManager();
		}
		return instance;
	}

	/** Goes back to the option menu. */
	public void close() {
		// A new menu screen each time; none is reused.
		new MenuScreen().showScreen();
	}
}
