/*
 * Wraps one MIDP Graphics and passes every drawing, clipping and translation call straight to it,
 * so translation and clip set through one call affect all later calls on the same wrapper;
 * Screen.paintScreen builds a new wrapper around each paint call's Graphics.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The graphics wrapper every painter draws through.
 */
public final class Canvas2 {

	/** Size of one layout unit in pixels. */
	public static int unit = 1;

	private final Graphics g;

	public Canvas2(Graphics g) {
		this.g = g;
	}

	public static int imageWidth(Image image) {
		return image.getWidth();
	}

	public static int imageHeight(Image image) {
		return image.getHeight();
	}

	public void translate(int x, int y) {
		g.translate(x, y);
	}

	/**
	 * Screen.paint reads these to undo any translation: translate(-getTranslateX(),
	 * -getTranslateY()) puts the origin back at the screen corner.
	 */
	public int getTranslateX() {
		return g.getTranslateX();
	}

	public int getTranslateY() {
		return g.getTranslateY();
	}

	public void setClip(int x, int y, int width, int height) {
		g.setClip(x, y, width, height);
	}

	public void clipRect(int x, int y, int width, int height) {
		g.clipRect(x, y, width, height);
	}

	public void setColor(int rgb) {
		g.setColor(rgb);
	}

	public void fillRect(int x, int y, int width, int height) {
		g.fillRect(x, y, width, height);
	}

	public void drawRect(int x, int y, int width, int height) {
		g.drawRect(x, y, width, height);
	}

	/** Fills the inside of a box's outline. */
	public void fillInset(int x, int y, int width, int height) {
		// Fills exactly the rectangle it is given, like fillRect, so the caller passes the inner
		// bounds.
		g.fillRect(x, y, width, height);
	}

	public void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
		g.fillRoundRect(x, y, width, height, arcWidth, arcHeight);
	}

	public void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
		g.drawRoundRect(x, y, width, height, arcWidth, arcHeight);
	}

	public void drawImage(Image image, int x, int y, int anchor) {
		g.drawImage(image, x, y, anchor);
	}

	public void drawImageRegion(Image image, int x, int y, int width, int height, int transform, int destX,
			int destY, int anchor) {
		// Effects.drawImage passes the whole image as the region, so only the transform and anchor
		// change what is drawn.
		g.drawRegion(image, x, y, width, height, transform, destX, destY, anchor);
	}
}
