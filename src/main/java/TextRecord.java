/**
 * Pairs an index and a label with an array of MenuData parts.
 */
public final class TextRecord {
    public int index;
    public String label;
    public MenuData[] parts;

}
