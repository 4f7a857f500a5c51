/**
 * The client's log: the last message logged, printed when flushed.
 */
public final class Logger {
	public static String lastMessage = "";

	public static void flush() {
		System.out.println(lastMessage);
		// Cleared after printing, so each message prints only once.
		lastMessage = "";
	}
}
