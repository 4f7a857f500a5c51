import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet: shows the game canvas and runs the game loop.
 */
public final class NothingNinja extends MIDlet implements Runnable {

	public static NothingNinja midlet;

	protected void startApp() {
		// startApp runs again after a pause; returning here keeps the game from being built twice.
		if (midlet != null) {
			return;
		}
		midlet = this;
		Trig.initTables();
		GameCanvas.instance = new GameCanvas();
		GameCanvas.instance.renderer = new Screen(GameCanvas.instance);
		GameStage.updateMarkerOffset();
		AssetLoader.load();
		new MenuScreen().showScreen();
		Display.getDisplay(this).setCurrent(GameCanvas.instance);
		// Set before the thread starts, or the loop would end at once.
		InputScreen.isRunning = true;
		new Thread(this).start();
	}

	public void run() {
		while (InputScreen.isRunning) {
			Screen.update();
			GameCanvas.instance.repaint();
			GameCanvas.instance.serviceRepaints();
			Screen.frameCounter++;
			try {
				// At most about 20 frames a second; a frame's own work slows it further.
				Thread.sleep(50);
			} catch (InterruptedException e) {
			}
		}
	}

	/** Moves on from the option menu: logs in to the server. */
	public void refresh() {
		Client.getInstance().connect();
	}

	/** Shows a message with a title and two soft keys over the stage. */
	public static void show(String message, String title, Widget left, Widget right) {
		TextPopup dialog = new TextPopup();
		dialog.setContent(title + "\n" + message, left, null, right);
		dialog.shown = true;
		Screen.dialog = dialog;
	}

	/** A setting: the MIDlet property, else the system property of that name. */
	public static String setting(String name, String fallback) {
		// midlet must be set, so settings can only be read once startApp has run.
		String value = midlet.getAppProperty(name);
		if (value == null) {
			value = System.getProperty(name);
		}
		return value == null ? fallback : value;
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
		// The loop stops after its current frame.
		InputScreen.isRunning = false;
	}
}
