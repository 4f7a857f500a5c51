/**
 * Holds an enabled flag, an index that starts at -1 and a dirty flag that starts false.
 */
public final class Toggle {

    public boolean enabled;
    public int index = -1;
    public boolean dirty = false;
}
