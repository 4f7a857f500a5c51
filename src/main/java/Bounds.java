/**
 * Holds four integer edges, left, top, right and bottom, as public mutable fields.
 */
public final class Bounds {
    public int left;
    public int top;
    public int right;
    public int bottom;

}
