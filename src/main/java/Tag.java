/**
 * Pairs an id, which Post.applyLevel checks to pick a scaling step, with a label and a count.
 */
public final class Tag {

    public int id;
    public String label;
    public int count;
}
