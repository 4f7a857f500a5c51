/**
 * A one-line text field: the keys typed go into it while it is focused.
 */
public final class TextBox implements EventListener {

	public int x;
	public int y;
	public int width;
	public int height;
	public String text = "";
	public boolean focused;
	public boolean enabled;
	public String preset;
	/** The soft key that deletes the last character. */
	public Widget widget = new Widget(Strings.deleteLabel, this, 8003, null);
	private int maxLength = 40;
	private int blink;

	public void setText(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}

	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}

	public void open() {
		focused = true;
	}

	public void close() {
		focused = false;
	}

	/** A character key adds its character, the clear key deletes the last one. */
	public void handleKey(int keyCode) {
		// Key code 8 deletes through onEvent, so the key and the delete soft key share one path.
		if (keyCode == 8) {
			onEvent(8003, null);
		} else if (keyCode >= 32 && text.length() < maxLength) {
			// Codes below 32 are ignored, and once the text reaches maxLength further characters
			// are dropped.
			text += (char) keyCode;
		}
	}

	/** Counts the frames the cursor blinks by. */
	public void refresh() {
		blink++;
	}

	public void draw(Canvas2 g) {
		// While focused, the "|" cursor shows for 5 of every 10 frames counted by refresh.
		GuiPainter.drawLabelBox(g, focused, x, y, width, height, x + 4, y + 3,
				focused && blink % 10 < 5 ? text + "|" : text);
	}

	public void onEvent(int id, Object data) {
		// The id and data are ignored: any event deletes one character, and empty text is left as
		// it is.
		if (text.length() > 0) {
			text = text.substring(0, text.length() - 1);
		}
	}
}
