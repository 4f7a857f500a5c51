/*
 * Full-screen MIDP canvas that forwards paint, key and pointer callbacks to the InputScreen held
 * in renderer, which must be assigned before the first callback arrives. Pointer coordinates are
 * divided by scale before they are forwarded.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

public final class GameCanvas extends Canvas {

	InputScreen renderer;
	private int scale = 1;
	public static GameCanvas instance;
	
	public GameCanvas(){
	    setFullScreenMode(true);
	}
	
	protected final void paint( Graphics g) {		
		renderer.paintScreen(g);
	}

	protected final void keyPressed( int k) {
		renderer.onKeyPressed(k);
	}
	protected final void keyReleased( int k) {
		renderer.onKeyReleased(k);
	}
	protected final void pointerDragged( int x, int y) {
		x = x / scale;
		y = y / scale;

		renderer.onPointerDragged(x, y);
	}
	protected final void pointerPressed( int x, int y) {
		x = x / scale;
		y = y / scale;

		renderer.onPointerPressed(x, y);
	}
	protected final void pointerReleased( int x, int y) {
		x = x / scale;
		y = y / scale;

		renderer.onPointerReleased(x, y);
	}
	
	/**
	 * Reports the real canvas height only while scale is 1; any other scale yields 0.
	 */
	public final int getScreenHeight() {
		int height = 0;
		if(scale == 1){
			height = getHeight();
		}
		return height;
	}

	public final int getScreenWidth() {
		int width = 0;
		if(scale == 1){
			width = getWidth();
		}
		return width;
	}
}
