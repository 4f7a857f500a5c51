/*
 * Abstract contract for one screen: painting plus key and pointer handlers, which GameCanvas calls
 * through its renderer field; isPaused and isRunning are static, so every screen shares them.
 */
import javax.microedition.lcdui.Graphics;

/**
 * Abstract class to handle user input, screen tasks
 */
public abstract class InputScreen {

	public static boolean isPaused = false;
	public static boolean isRunning = false;
	
	protected abstract void paintScreen(Graphics g);

	protected abstract void onKeyPressed(int keyCode);

	protected abstract void onKeyReleased(int keyCode);

	protected abstract void onPointerDragged(int x, int y);

	protected abstract void onPointerPressed(int x, int y);

	protected abstract void onPointerReleased(int x, int y);

}
