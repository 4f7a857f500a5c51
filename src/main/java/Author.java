/**
 * The author of a post, registered by id.
 */
public final class Author {
	/**
	 * The id the author is registered by; code sits beside it.
	 */
	public short id;
	public short code;
	public int reputation;
	public int trust;
}
