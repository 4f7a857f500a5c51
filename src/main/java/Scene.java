import javax.microedition.lcdui.Image;

/**
 * The images of a lock indicator.
 */
public final class Scene {
	public Image[] frames;
}
