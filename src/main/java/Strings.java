/*
 * Holds the interface texts as static fields and a table of integer settings kept in memory and in
 * the first record of the settings record store. The static block loads the table once, when the
 * class is first used; saveInt and delete change only memory, so a change is lost unless commit
 * runs afterwards. The record holds a count, then each key as UTF text followed by its value as an
 * int.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.rms.RecordStore;

/**
 * The interface texts, and the settings kept in the record store.
 */
public final class Strings {

	public static String backLabel = "Back";
	public static String closeLabel = "Close";
	public static String confirmLabel = "OK";
	public static String selectLabel = "Select";
	public static String sendLabel = "Send";
	public static String chatLabel = "Chat";
	public static String deleteLabel = "Delete";
	public static String waitMessage = "Please wait...";
	public static String menuTitle = "Options";
	public static String[] menuItems = { "Option 1", "Option 2" };
	public static String[] fieldLabels = { "Name", "Level" };

	public static String headerTitle = "Channels";
	public static String footerTitle = "Back";
	public static String addLabel = "Add";
	public static String removeLabel = "Remove";
	public static String defaultNotice = "Notice";
	public static String suffix = " joined";
	public static String[] rootItems = { "All", "Welcome!" };
	public static String[] toolItems = { "Trade", "Offers go here." };
	public static String[] infoItems = { "News", "Server news", "shows up", "in this channel." };
	public static String[] helpItems = { "Help", "Ask here." };
	public static String unknownTime = "-";
	public static String monthsAgo = "months ago";
	public static String weeksAgo = "weeks ago";
	public static String daysAgo = "days ago";
	public static String hoursAgo = "hours ago";
	public static String minutesAgo = "minutes ago";

	public static int selectedOption;

	private static final String STORE = "settings";
	private static Hashtable settings = new Hashtable();

	static {
		try {
			RecordStore store = RecordStore.openRecordStore(STORE, true);
			// An empty store means nothing has been committed yet; the table starts empty and
			// check gives -1 for every key.
			if (store.getNumRecords() > 0) {
				// Record 1 is read because commit adds the first record to an empty store, and
				// record ids in a record store start at 1.
				DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
				for (int i = in.readInt(); i > 0; i--) {
					settings.put(in.readUTF(), new Integer(in.readInt()));
				}
			}
			store.closeRecordStore();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void saveInt(String key, int value) {
		settings.put(key, new Integer(value));
	}

	public static void delete(String key) {
		settings.remove(key);
	}

	/** The setting's value, or -1 when it is not set. */
	public static int check(String key) {
		// A stored -1 reads the same as a missing key.
		Integer value = (Integer) settings.get(key);
		return value == null ? -1 : value.intValue();
	}

	/** Writes the settings to the record store. */
	public static void commit() {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			// The count goes first to match the read loop in the static block; entries come out in
			// Hashtable order, which the reader does not depend on.
			out.writeInt(settings.size());
			for (Enumeration keys = settings.keys(); keys.hasMoreElements();) {
				String key = (String) keys.nextElement();
				out.writeUTF(key);
				out.writeInt(((Integer) settings.get(key)).intValue());
			}
			byte[] data = bytes.toByteArray();
			RecordStore store = RecordStore.openRecordStore(STORE, true);
			if (store.getNumRecords() == 0) {
				store.addRecord(data, 0, data.length);
			} else {
				// setRecord replaces the whole record, so keys removed by delete disappear from
				// the store as well.
				store.setRecord(1, data, 0, data.length);
			}
			store.closeRecordStore();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
