/*
 * Runs one game frame for the loop and paints it, keeping the screen size, overlays, key slots and
 * pointer state in static fields. The input callbacks record keys and pointer events; update hands
 * them to the topmost overlay or the active stage, ticks the stage and, in game, updates the
 * effects, units, player, chasers and homing sprites. paint draws the world under the camera, then
 * the stage and the overlays from bottom to top. update and paint are both static synchronized, so
 * they never run at the same time.
 */
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The canvas renderer: holds the screen, key and pointer state, paints the active stage with its
 * overlays and runs one frame of the game for the loop.
 */
public final class Screen extends InputScreen {

	public static int screenWidth;
	public static int screenHeight;
	public static int centerX;

	public static GameStage activeStage;
	public static BaseMenu menu;
	public static TextPopup popup;
	public static TextPopup dialog;
	public static int frameCounter;

	public static boolean[] keyPressed = new boolean[14];
	public static boolean[] keyHeld = new boolean[14];
	public static boolean keyActive;
	public static boolean keyRepeat;

	public static boolean pointerPressed;
	public static boolean pointerReleased;
	public static int pointerX;
	public static int pointerY;
	public static boolean fireKey;
	public static boolean fired;
	public static boolean confirmed;

	public static boolean touchScreen;
	public static boolean hasSoftKeys = true;
	public static boolean compact;
	public static boolean largeLayout;
	public static boolean lowmem;
	public static boolean ready;
	public static boolean done;
	public static boolean inputEnabled = true;
	public static int displayMode;
	public static int marginX = 20;
	public static int spawnOffsetY = 20;

	public static Image[] icons;
	public static int frameWidth;
	public static int frameHeight;
	/**
	 * setBackground stores the index as given and drawBackground indexes backgroundColors with it,
	 * so it must be 0 to 8.
	 */
	private static int background;
	private static final int[] backgroundColors = { 0x000000, 0x101830, 0x183048, 0x203820, 0x302010, 0x302010,
			0x302010, 0x281838, 0x383838 };

	/** Takes the screen size from the canvas and loads the interface images. */
	public Screen(Canvas canvas) {
		screenWidth = canvas.getWidth();
		screenHeight = canvas.getHeight();
		centerX = screenWidth / 2;
		touchScreen = canvas.hasPointerEvents();
		reloadResources();
	}

	/** Loads an image resource; a resource that is not there gives a blank placeholder. */
	public static Image loadImage(String name) {
		try {
			return Image.createImage(name);
		} catch (Exception e) {
			// The 16 by 16 blank image keeps callers such as reloadResources from ever getting
			// null for a missing resource.
			return Image.createImage(16, 16);
		}
	}

	public static void reloadResources() {
		icons = new Image[] { loadImage("/corner.png"), loadImage("/title.png") };
		frameWidth = icons[0].getWidth();
		frameHeight = icons[0].getHeight();
		Callback.markerLit = loadImage("/marker.png");
		Callback.markerDim = loadImage("/marker_dim.png");
		Callback.normalFrame = loadImage("/button.png");
		Callback.selectedFrame = loadImage("/button_selected.png");
	}

	public static void setBackground(int index) {
		background = index;
	}

	public static void drawBackground(Canvas2 g) {
		g.setColor(backgroundColors[background]);
		g.fillRect(0, 0, screenWidth, screenHeight);
		if (Callback.visible) {
			// a light band scrolls across with the background offset
			g.setColor(backgroundColors[background] + 0x101010);
			// The band's x is screenWidth - (offset - 100) / 3: with width 240 and offset 400 it
			// sits at x 140; adding 0x101010 lightens each channel by 16.
			g.fillRect(screenWidth - (Callback.offset - 100) / 3, 0, 8, screenHeight);
		}
	}

	public static void drawIcon(int x, int y, Canvas2 g, boolean title) {
		g.drawImage(icons[title ? 1 : 0], x, y, Graphics.HCENTER | Graphics.VCENTER);
	}

	public static void showMessage(String text) {
		TextPopup message = new TextPopup();
		message.setContent(text, null, null, null);
		popup = message;
	}

	public static void closePopup() {
		popup = null;
	}

	/** Asks the canvas for a new frame. */
	public static void refresh() {
		GameCanvas.instance.repaint();
	}

	/** Is the pointer inside the rectangle? */
	public static boolean inBounds(int x, int y, int width, int height) {
		// The edges are half-open: a box 10 wide at x 20 takes pointer x 20 to 29.
		return pointerX >= x && pointerX < x + width && pointerY >= y && pointerY < y + height;
	}

	/** Is the world point near enough to the camera's view to be drawn? */
	public static boolean isOnScreen(int x, int y) {
		// The test is strict and widened by marginX on every side: with cameraX 0, width 240 and
		// margin 20, x from -19 to 259 counts.
		return x > Callback.cameraX - marginX && x < Callback.cameraX + screenWidth + marginX
				&& y > Callback.cameraY - marginX && y < Callback.cameraY + screenHeight + marginX;
	}

	public static void resetKeys() {
		for (int i = 0; i < keyPressed.length; i++) {
			keyPressed[i] = false;
		}
	}

	/** Ends the frame's pointer events; a press stays until its release has been seen. */
	public static void resetPointer() {
		fireKey = false;
		// A press is cleared only in the frame its release arrives, so pointerPressed stays true
		// while the pointer is held; fireKey and fired last one frame.
		if (pointerReleased) {
			pointerPressed = false;
			confirmed = false;
		}
		pointerReleased = false;
		fired = false;
	}

	public static void resetInput() {
		resetKeys();
		resetPointer();
	}

	public static void clearInput() {
		resetKeys();
		for (int i = 0; i < keyHeld.length; i++) {
			keyHeld[i] = false;
		}
		pointerPressed = false;
		confirmed = false;
		resetPointer();
	}

	/** A new stage starts without the previous one's overlays. */
	public static void clearState() {
		menu = null;
		popup = null;
	}

	/** Maps a device key to its key slot: 2 up, 4 left, 6 right, 8 down, 5 fire, 12 and 13 soft keys. */
	private static int keySlot(int keyCode) {
		// Digits are checked first, so a digit key that is also a game action keeps its digit
		// slot.
		if (keyCode >= Canvas.KEY_NUM0 && keyCode <= Canvas.KEY_NUM9) {
			return keyCode - Canvas.KEY_NUM0;
		}
		if (keyCode == -6 || keyCode == -21) {
			return 12;
		}
		if (keyCode == -7 || keyCode == -22) {
			return 13;
		}
		// getGameAction throws IllegalArgumentException for an invalid key code; that case, like a
		// key with no listed action, gives -1 and the key is ignored.
		try {
			switch (GameCanvas.instance.getGameAction(keyCode)) {
			case Canvas.UP:
				return 2;
			case Canvas.LEFT:
				return 4;
			case Canvas.RIGHT:
				return 6;
			case Canvas.DOWN:
				return 8;
			case Canvas.FIRE:
				return 5;
			}
		} catch (IllegalArgumentException e) {
		}
		return -1;
	}

	protected void onKeyPressed(int keyCode) {
		keyActive = true;
		if (menu != null) {
			menu.onKeyCode(keyCode);
			return;
		}
		MessageBox box = MessageBox.getInstance();
		// With the chat box focused, positive key codes go to its text box; negative codes still
		// reach the key slots.
		if (box.active && box.textBox.focused && keyCode > 0) {
			box.textBox.handleKey(keyCode);
			return;
		}
		int slot = keySlot(keyCode);
		if (slot >= 0) {
			keyPressed[slot] = true;
			keyHeld[slot] = true;
		}
	}

	protected void onKeyReleased(int keyCode) {
		int slot = keySlot(keyCode);
		if (slot >= 0) {
			keyHeld[slot] = false;
		}
	}

	protected void onPointerPressed(int x, int y) {
		pointerX = x;
		pointerY = y;
		pointerPressed = true;
		fireKey = true;
		confirmed = true;
	}

	protected void onPointerDragged(int x, int y) {
		pointerX = x;
		pointerY = y;
		confirmed = false;
	}

	protected void onPointerReleased(int x, int y) {
		pointerX = x;
		pointerY = y;
		pointerReleased = true;
		fired = true;
	}

	private static boolean inGame() {
		return activeStage instanceof TimedStage;
	}

	/** One frame: packets, input, the stage's tick and, in game, the world. */
	public static synchronized void update() {
		// Packets are handled first, so the screen state they change is in place before this
		// frame's input is dispatched.
		Relay.process();
		// Input goes to one receiver only, in priority order: a shown dialog, the menu, the popup,
		// else the stage.
		if (dialog != null && dialog.shown) {
			dialog.update();
		} else if (menu != null) {
			menu.update();
		} else if (popup != null) {
			popup.update();
		} else {
			activeStage.handleInput();
		}
		activeStage.tick();
		if (!inGame()) {
			return;
		}
		// Each list is copied before its loop, so an update that adds to or removes from the live
		// list cannot shift the loop's indices.
		Vector effects = copy(Effect2.effects);
		Effect2.visibleEffects.removeAllElements();
		for (int i = 0; i < effects.size(); i++) {
			Effect2 effect = (Effect2) effects.elementAt(i);
			effect.update();
			// An effect that removed itself during its update is left out of visibleEffects and so
			// is not drawn this frame.
			if (Effect2.effects.contains(effect)) {
				Effect2.visibleEffects.addElement(effect);
			}
		}
		Vector units = copy(Callback.units);
		for (int i = 0; i < units.size(); i++) {
			((GameUnit) units.elementAt(i)).update();
		}
		AssetLoader.client().update();
		Vector entities = copy(Callback.entities);
		for (int i = 0; i < entities.size(); i++) {
			((Chaser) entities.elementAt(i)).update();
		}
		Vector sprites = copy(Callback.sprites);
		for (int i = 0; i < sprites.size(); i++) {
			((HomingSprite) sprites.elementAt(i)).update();
		}
	}

	private static Vector copy(Vector list) {
		Vector copy = new Vector(list.size());
		for (int i = 0; i < list.size(); i++) {
			copy.addElement(list.elementAt(i));
		}
		return copy;
	}

	protected void paintScreen(Graphics graphics) {
		paint(new Canvas2(graphics));
	}

	public static synchronized void paint(Canvas2 g) {
		if (inGame()) {
			g.setColor(0);
			g.fillRect(0, 0, screenWidth, screenHeight);
			g.translate(-Callback.cameraX, -Callback.cameraY);
			for (int i = 0; i < Callback.units.size(); i++) {
				((GameUnit) Callback.units.elementAt(i)).draw(g);
			}
			// Index -1 stands for the player, so its lock indicator is drawn before those of the
			// units.
			for (int i = -1; i < Callback.units.size(); i++) {
				AssetLoader actor = i < 0 ? AssetLoader.client() : (AssetLoader) Callback.units.elementAt(i);
				if (actor.lockIndicator != null) {
					actor.lockIndicator.draw(g);
				}
			}
			for (int i = 0; i < Effect2.visibleEffects.size(); i++) {
				// Before each effect the translation is set back to exactly the camera's, so an
				// effect that translates without undoing it cannot shift the next one.
				g.translate(-g.getTranslateX() - Callback.cameraX, -g.getTranslateY() - Callback.cameraY);
				((Effect2) Effect2.visibleEffects.elementAt(i)).draw(g);
			}
			// The stage and overlays draw in screen coordinates, so the origin and full clip are
			// restored first.
			g.translate(-g.getTranslateX(), -g.getTranslateY());
			g.setClip(0, 0, screenWidth, screenHeight);
		}
		// Overlays follow from bottom to top: chat log, chat box, popup, menu, then a shown dialog
		// over everything.
		activeStage.paint(g);
		if (inGame()) {
			Ticker.paint(g);
			MarqueeTicker.draw(g);
			Trig.resetOrigin(g);
		}
		if (Callback.enabled) {
			Callback.getClient().draw(g);
		}
		MessageBox box = MessageBox.getInstance();
		if (box.active) {
			box.textBox.draw(g);
		}
		if (popup != null) {
			popup.render(g);
		}
		if (menu != null) {
			menu.render(g);
		}
		if (dialog != null && dialog.shown) {
			dialog.render(g);
		}
	}
}
