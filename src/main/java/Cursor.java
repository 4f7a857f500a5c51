/**
 * A position with an index, size and step counter; the default constructor starts at 0,0.
 */
public final class Cursor {
	public int x;
	public int y;
	public int index;
	public int width;
	public int height;
	public int step = 0;
	// a particle's depth, drift, animation period and tick
	public int depth;
	public int dx;
	public int period;
	public int tick;
	// the points of a path
	public Cursor[] waypoints;

	public Cursor() {
		this.x = 0;
		this.y = 0;
	}

	public Cursor(int x, int y) {
		this.x = x;
		this.y = y;
	}
}
