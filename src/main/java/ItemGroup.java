/**
 * Holds a size and two arrays of item slots, primary and secondary.
 */
public final class ItemGroup {
	public int size;
	public ItemSlot[] primary;
	public ItemSlot[] secondary;
}
