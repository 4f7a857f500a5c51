/**
 * An amount of one tag in a post.
 */
public final class Slot {
	/**
	 * The tag counted; amount is how much of it the post holds.
	 */
	public Tag tag;
	public int amount;
}
