import javax.microedition.lcdui.Image;

/**
 * Draws sprites by id and images with a transform; the sprite art is a blank placeholder.
 */
public final class Effects {

	private static Image sprites;

	public static boolean isReady(Image image) {
		return image != null;
	}

	public static void drawSprite(Canvas2 g, int id, int x, int y, int transform, int anchor) {
		// The sheet is loaded on the first draw and kept.
		if (sprites == null) {
			sprites = Screen.loadImage("/sprites.png");
		}
		drawImage(g, sprites, x, y, transform, anchor);
	}

	public static void drawImage(Canvas2 g, Image image, int x, int y, int transform, int anchor) {
		// A null image draws nothing.
		if (image != null) {
			g.drawImageRegion(image, 0, 0, image.getWidth(), image.getHeight(), transform, x, y, anchor);
		}
	}
}
