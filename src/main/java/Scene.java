import javax.microedition.lcdui.Image;

/**
 * The images of a lock indicator; the art is a blank placeholder.
 */
public final class Scene {
	/**
	 * One image is loaded once and shared by all frames of every Scene.
	 */
	private static final Image placeholder = Screen.loadImage("/lock.png");
	public Image[] frames = { placeholder, placeholder, placeholder };
}
