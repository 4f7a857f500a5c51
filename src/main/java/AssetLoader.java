import javax.microedition.lcdui.Image;

/**
 * An actor of the world: the player, the units on the map and what missiles, chasers and lock
 * indicators aim at. The player is the first of Callback.loaders.
 */
public class AssetLoader {

	/** Per direction, per part: frame index, x shift and y shift. */
	public static int[][][] partOffsets = { { { 0, 0, 30 }, { 0, 0, 18 }, { 0, 0, 6 } },
			{ { 1, 2, 30 }, { 1, 2, 18 }, { 1, 2, 6 } } };
	/** Per direction: head, body, legs and weapon as frame index, x shift and y shift. */
	public static int[][][] drawOffsets = { { { 0, 0, 30 }, { 0, 0, 18 }, { 0, 0, 6 }, { 0, 8, 18 } } };

	public int x;
	public int y;
	public int id;
	public int currentId;
	public int type;
	public int width = 16;
	public int height = 32;
	public int offsetX = 8;
	public int offsetY = 16;
	public int topOffset = 32;
	public int dirIndex;
	public int stage;
	public int hidden;
	public FrameSet frameSet;
	/**
	 * -1 means no frame is running, and draw then skips the actor.
	 */
	public int frameIndex = -1;
	public MessageBubble bubble;
	public LevelObject targetLevel;
	public AssetLoader targetLoader;
	public Sprite lockIndicator;
	public boolean autoRetarget;
	public boolean done;

	/** The player's state: its phase, what it has selected and the path it walks. */
	public int phase;
	public Cursor selection = new Cursor();
	public Cursor path;
	public AssetLoader selectedUnit;

	public static AssetLoader client() {
		// Callback.loaders must already hold the player: on an empty Vector, elementAt(0) throws.
		return (AssetLoader) Callback.loaders.elementAt(0);
	}

	/** Fills the frame and part sets the world draws. */
	public static void load() {
		for (int i = 0; i < Callback.frameSets.length; i++) {
			// Both arrays are filled from the same code i, but each gets its own set. The loop
			// bound comes from frameSets, so partSets must be at least as long (both hold 64).
			Callback.frameSets[i] = loadFrameSet((byte) i);
			Callback.partSets[i] = loadFrameSet((byte) i);
		}
	}

	/** The frames of the character with the given appearance code; the art is a blank placeholder. */
	public static FrameSet loadFrameSet(byte code) {
		FrameSet set = new FrameSet(0);
		Image image = Screen.loadImage("/" + code + ".png");
		// Every frame shares the one image loaded above.
		for (int i = 0; i < set.frames.length; i++) {
			set.frames[i] = new FramePart();
			set.frames[i].image = image;
		}
		return set;
	}

	public boolean isVisible() {
		return Screen.isOnScreen(x, y);
	}

	public void update() {
		if (lockIndicator != null) {
			lockIndicator.updatePosition();
		}
	}

	/** Draws the running animation frame. */
	public void draw(Canvas2 g) {
		if (frameSet != null && frameIndex >= 0) {
			FramePart frame = frameSet.frames[frameIndex];
			Effects.drawSprite(g, frame.extent, x + frame.offsetX, y + frame.offsetY, 0, 3);
		}
	}

	/** A missile reached this actor: a hit effect plays on it. */
	public void onHit(int power, int radius, boolean fromPlayer, int kind) {
		FrameEffect.spawnFollowing(0, this, 1);
	}

	public void onTargetReleased() {
		targetLevel = null;
		targetLoader = null;
	}

	/** Aims at the first other actor of the world. */
	public void retarget() {
		// Only actors is searched, not loaders. When no other actor exists, targetLoader keeps its
		// old value.
		for (int i = 0; i < Callback.actors.size(); i++) {
			AssetLoader actor = (AssetLoader) Callback.actors.elementAt(i);
			if (actor != this) {
				targetLoader = actor;
				return;
			}
		}
	}
}
