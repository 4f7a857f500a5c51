/**
 * Holds a size with two entry arrays.
 */
public final class ItemGroup {
	public int size;
	public ItemEntry[] primary;
	public ItemEntry[] secondary;
}
