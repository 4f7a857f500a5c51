import javax.microedition.lcdui.Graphics;

/**
 * Anchors of the window corners and title, and the anchor of cooldown icons.
 */
public final class Colors {
	/**
	 * Each anchor ORs one vertical with one horizontal Graphics constant.
	 */
	public static int cornerTopRight = Graphics.TOP | Graphics.RIGHT;
	public static int cornerBottomLeft = Graphics.BOTTOM | Graphics.LEFT;
	public static int cornerBottomRight = Graphics.BOTTOM | Graphics.RIGHT;
	public static int titleAnchor = Graphics.TOP | Graphics.HCENTER;
	public static int iconAnchor = Graphics.VCENTER | Graphics.HCENTER;
}
