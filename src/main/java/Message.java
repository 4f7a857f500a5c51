/**
 * A ticker text, the font it is drawn in and how many frames it holds still.
 */
public final class Message {
	public String text;
	public BitmapFont font;
	public int hold;

	public Message(String text) {
		// By default the text uses the outline font and holds for 40 frames.
		this(text, BitmapFont.fontOutline, 40);
	}

	public Message(String text, BitmapFont font, int hold) {
		this.text = text;
		this.font = font;
		this.hold = hold;
	}
}
