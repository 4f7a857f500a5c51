/**
 * Holds a post with its on-screen position, height and title, which starts empty rather than null.
 */
public final class Row {

    public Post item;
    public int x, y;
    public int height;
    public String title = "";
}
