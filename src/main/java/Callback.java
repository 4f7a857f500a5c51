import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * The client's world state and its controller: it handles the action ids that no widget handles
 * itself, sends chat lines and shows the chat log of the current channel.
 */
public final class Callback implements EventListener {

	public static int cameraX;
	public static int cameraY;
	public static FrameSet[] frameSets = new FrameSet[64];
	public static FrameSet[] partSets = new FrameSet[64];
	public static Vector units = new Vector();
	public static Vector actors = new Vector();
	public static Vector entities = new Vector();
	public static Vector sprites = new Vector();
	public static Vector loaders = new Vector();
	public static Vector slots = new Vector();
	public static Image markerLit;
	public static Image markerDim;
	public static Image normalFrame;
	public static Image selectedFrame;
	public static Object current;
	public static boolean visible;
	public static int offset;
	public static int screenHeight;

	/** Whether the chat log is showing, and the row it shows last. */
	public static boolean enabled;
	public static int pageBase;

	private static int state;
	/**
	 * The controller is built eagerly, so getClient never returns null.
	 */
	private static final Callback client = new Callback();

	public static Callback getClient() {
		return client;
	}

	public static void setVisible(boolean shown) {
		visible = shown;
	}

	public static AssetLoader findOwner(int id) {
		for (int i = 0; i < actors.size(); i++) {
			AssetLoader actor = (AssetLoader) actors.elementAt(i);
			if (actor.id == id) {
				return actor;
			}
		}
		return null;
	}

	/** Centres the camera on the player and takes its state. */
	public static void refresh() {
		AssetLoader player = AssetLoader.client();
		// The camera is the view's top-left corner, so the player sits in the middle. For example,
		// with x 200 and a 240-wide screen, cameraX is 80.
		cameraX = player.x - Screen.screenWidth / 2;
		cameraY = player.y - Screen.screenHeight / 2;
		// This is a copy of the player's phase; readState keeps returning it until the next
		// refresh.
		state = player.phase;
	}

	public static int readState() {
		return state;
	}

	/** Sends a chat line to the server for the given channel. */
	public static void send(String text, String target) {
		DataFile packet = new DataFile(DataFile.CHAT);
		try {
			// The field order (text, channel, user name) is the packet format. A failed write is
			// ignored, and the packet is still sent.
			packet.out.writeUTF(text);
			packet.out.writeUTF(target);
			packet.out.writeUTF(Client.getInstance().userName);
		} catch (Exception e) {
		}
		Client.getInstance().connection.send(packet);
	}

	/** Scrolls the chat log to its last line. */
	public void flush() {
		// With an empty log this gives -1, and draw then shows no line.
		pageBase = MenuModel.getInstance().getCurrent().lines.size() - 1;
	}

	public void onCancel() {
		enabled = false;
	}

	/** Draws the current channel's lines up to the row shown last. */
	public void draw(Canvas2 g) {
		Vector lines = MenuModel.getInstance().getCurrent().lines;
		int lineHeight = BitmapFont.fontCaption.getHeight();
		// The rows fill half the screen. For example, 320 high with 12-pixel lines gives 13 rows.
		int rows = Screen.screenHeight / 2 / lineHeight;
		int top = GameStage.rowHeight + 6;
		GuiPainter.drawFrame(4, top, Screen.screenWidth - 8, rows * lineHeight + 8, g);
		// pageBase may point past the end once the log changes, so it is clamped.
		int last = Math.min(pageBase, lines.size() - 1);
		// The newest line goes on the bottom row and older ones go upward, stopping at the log's
		// first line.
		for (int i = 0; i < rows && last - i >= 0; i++) {
			BitmapFont.fontCaption.drawText(g, (String) lines.elementAt(last - i), 8, top + 4 + (rows - 1 - i) * lineHeight, 0);
		}
	}

	public void onEvent(int id, Object data) {
		switch (id) {
		case 8882:
			Screen.menu = null;
			break;
		case 8885:
			InputScreen.isRunning = false;
			NothingNinja.midlet.notifyDestroyed();
			break;
		case 88827:
		case 88828:
			// the dialog took the place of an answer: the wait notice goes with it
			Screen.dialog = null;
			Screen.popup = null;
			break;
		case 12001:
			// shows the channel's log and opens the chat box for it
			MenuModel.getInstance().index = ((Integer) data).intValue();
			enabled = true;
			// This runs after the index is set, so it scrolls the newly chosen channel.
			flush();
			MessageBox box = MessageBox.getInstance();
			box.callback = this;
			box.setChannel(MenuModel.getInstance().getCurrent().name);
			break;
		}
	}
}
