/**
 * Holds a menu's type, title, timer entries, options, position and flags.
 */
public final class MenuData {
	public byte type;
	public String title;
	public TimerBar[] entries;
	public String[] options;
	public int x;
	public int y;
	public int flags;
}
