import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;

/** Starts the MIDlet in MicroEmulator in this JVM, then drives its frames one at a time. */
final class Program {

	static synchronized void start() throws Exception {
		// The MIDlet starts only once per JVM, and every test class shares it.
		if (NothingNinja.midlet != null) {
			return;
		}
		// The stub server is started only when no Game-Server address is set.
		if (System.getProperty("Game-Server") == null) {
			System.setProperty("Game-Server", "socket://localhost:" + StubServer.start());
		}
		// The record store is kept in memory.
		Headless.main(new String[] { "--usesystemclassloader", "--rms", "memory", "NothingNinja" });
		long end = System.currentTimeMillis() + 10000;
		// Waits up to 10 s for the loop to draw three frames.
		while (Screen.frameCounter < 3 && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		// the tests run the frames themselves from here on
		InputScreen.isRunning = false;
		// Gives the loop's thread time to see the flag and stop.
		Thread.sleep(200);
	}

	/** Puts the program in the game with a player, as the server's answer to a select does. */
	static AssetLoader game() throws Exception {
		start();
		// A player is added only if there is none.
		if (Callback.loaders.isEmpty()) {
			Callback.loaders.addElement(new AssetLoader());
		}
		if (!(Screen.activeStage instanceof TimedStage)) {
			new TimedStage().showScreen();
		}
		return AssetLoader.client();
	}

	/** One pass of the loop: update, paint and count the frame; the picture is returned. */
	static Image frame() {
		Screen.update();
		Image image = Image.createImage(Screen.screenWidth, Screen.screenHeight);
		Screen.paint(new Canvas2(image.getGraphics()));
		Screen.frameCounter++;
		return image;
	}

	static void frames(int count) {
		for (int i = 0; i < count; i++) {
			frame();
		}
	}

	static void key(int keyCode) {
		// Press and release are sent together, and the next frame sees the press.
		GameCanvas.instance.keyPressed(keyCode);
		GameCanvas.instance.keyReleased(keyCode);
	}

	static void tap(int x, int y) {
		GameCanvas.instance.pointerPressed(x, y);
		GameCanvas.instance.pointerReleased(x, y);
	}

	static int pixel(Image image, int x, int y) {
		int[] rgb = new int[1];
		image.getRGB(rgb, 0, 1, x, y, 1, 1);
		// Alpha is masked off so colours compare as 0xRRGGBB.
		return rgb[0] & 0xffffff;
	}

	static Canvas2 canvas() {
		Graphics g = Image.createImage(Screen.screenWidth, Screen.screenHeight).getGraphics();
		return new Canvas2(g);
	}

	/** A private static field, for state the program keeps to itself. */
	static Object field(Class owner, String name) throws Exception {
		java.lang.reflect.Field field = owner.getDeclaredField(name);
		field.setAccessible(true);
		// get(null) reads static fields only.
		return field.get(null);
	}
}
