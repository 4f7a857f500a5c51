/*
 * Splits an image into a vertical strip of equal tiles and draws one tile chosen by row index. The
 * constructor works out each row's y offset once, and drawTile copies that region through
 * Canvas2.drawImageRegion.
 */
import javax.microedition.lcdui.Image;

public final class TiledImage {
	private Image image;
	private int tileWidth;
	private int tileHeight;
	private int rowCount;
	private int[] rowOffsets;
	private int imageHeight;

	public TiledImage(Image image, int tileWidth, int tileHeight) {
		boolean locked = GameStage.isLocked;
		boolean paused = InputScreen.isPaused;
		this.image = image;
		this.tileWidth = tileWidth;
		this.tileHeight = tileHeight;
		this.imageHeight = image.getHeight();
		// Integer division drops a partial row, so a 50-pixel-high image with 16-pixel tiles gives
		// 3 rows.
		this.rowCount = (this.imageHeight / tileHeight);
		this.rowOffsets = new int[this.rowCount];
		int j = 0;
		int bound = paused ? 1 : 0;
		// when not locked but paused, the first row is filled before any bound check
		boolean checkBound = locked || !paused;
		while (!checkBound || bound < this.rowCount) {
			this.rowOffsets[j] = (j * tileHeight);
			j++;
			bound = j;
			checkBound = true;
		}
	}

	public final void drawTile(int row, int x, int y, int flags, int anchor,
			Canvas2 g) {
		boolean locked = GameStage.isLocked;
		int cmp = row;
		if (!locked && cmp < 0) {
			return;
		}
		// Rows at or beyond rowCount draw nothing.
		if (cmp < this.rowCount) {
			g.drawImageRegion(this.image, 0, this.rowOffsets[row], this.tileWidth,
					this.tileHeight, flags, x, y, anchor);
		}
	}
}
