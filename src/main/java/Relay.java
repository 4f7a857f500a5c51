/*
 * Queues the packets read by Client's reader thread and handles them on the game loop, which calls
 * process at the start of each Screen.update. receive appends and process takes from the front, so
 * packets are handled in arrival order. handle reads each packet's data in the order the server
 * wrote it, then shows the slot screen, starts the game stage, adds a chat line or shows an error
 * dialog.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * Hands the packets the connection receives to the game, on the loop's thread.
 */
public final class Relay {

	private static Vector queue = new Vector();

	static void receive(DataFile packet) {
		queue.addElement(packet);
	}

	/** Drops the packets of a connection that was closed. */
	public static void reset() {
		queue.removeAllElements();
	}

	public static void process() {
		while (!queue.isEmpty()) {
			DataFile packet = (DataFile) queue.firstElement();
			queue.removeElementAt(0);
			try {
				handle(packet);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private static void handle(DataFile packet) throws IOException {
		DataInputStream in = packet.stream;
		switch (packet.type) {
		case DataFile.SLOTS:
			SlotScreen slots = SlotScreen.getInstance();
			// The arrays are made anew for each slot packet, so a slot the server marks empty
			// keeps a null name and zero ids.
			slots.names = new String[3];
			slots.descriptions = new String[3];
			slots.levels = new int[3];
			slots.headIds = new int[3];
			slots.bodyIds = new int[3];
			slots.legIds = new int[3];
			slots.weaponIds = new int[3];
			slots.codes = new byte[3];
			for (int i = 0; i < 3; i++) {
				if (in.readBoolean()) {
					slots.names[i] = in.readUTF();
					slots.levels[i] = in.readInt();
					slots.descriptions[i] = in.readUTF();
					slots.headIds[i] = in.readInt();
					slots.bodyIds[i] = in.readInt();
					slots.legIds[i] = in.readInt();
					slots.weaponIds[i] = in.readInt();
					slots.codes[i] = in.readByte();
				}
			}
			slots.showScreen();
			break;
		case DataFile.SELECT:
			// the chosen character is in the game
			AssetLoader player = new AssetLoader();
			player.id = in.readInt();
			// The player must be the only and first loader, since AssetLoader.client reads element
			// 0.
			Callback.loaders.removeAllElements();
			Callback.loaders.addElement(player);
			TimedStage stage = new TimedStage();
			stage.centerAction = new Widget(Strings.chatLabel, null, 12001, new Integer(0));
			stage.showScreen();
			break;
		case DataFile.CHAT:
			MenuModel.getInstance().addItem(in.readUTF(), in.readUTF(), in.readUTF());
			break;
		case DataFile.ERROR:
			TextUtil.showDialog(in.readUTF(), in.readShort());
			break;
		}
	}
}
