/**
 * The type of a resource key and the format its value is put into.
 */
public final class Info {
	/**
	 * type says the key's kind; format holds the text its value fills.
	 */
	public int type;
	public String format;
}
