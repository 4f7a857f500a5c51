/*
 * A labelled on-screen button that, when activated, passes its action id and data to its own
 * handler or to the client. It draws itself either as an icon or as a framed label.
 */
import javax.microedition.lcdui.Image;

public final class Widget {
	public String label;
	public int x = 0;
	public int y = 0;
	public int actionId;
	public Object data;
	public Image icon;
	public String[] lines;
	/**
	 * These default sizes stay unless the position-taking name constructor replaces them.
	 */
	int width = 50;
	int height = 36;
	boolean selected = false;
	public EventListener handler;

	public Widget(String name, EventListener handler, int actionId, int x,
			int y) {
		this.label = name;
		this.actionId = actionId;
		this.handler = handler;
		this.data = null;
		this.x = x;
		this.y = y;
		// This size comes from GameStage marker values, not from the 50 by 36 defaults.
		this.width = GameStage.markerWidth;
		this.height = GameStage.markerOffset;
	}

	public Widget(String label, EventListener handler, int actionId, Object data) {
		this.label = label;
		this.actionId = actionId;
		this.handler = handler;
		this.data = data;
	}

	public Widget(String name, int actionId, Object data) {
		this.label = name;
		this.actionId = actionId;
		this.data = data;
	}

	public Widget(String name, int actionId) {
		this.label = name;
		this.actionId = actionId;
	}

	public Widget(String label, int x, int y) {
		this.label = label;
		this.actionId = 0;
		this.x = x;
		this.y = y;
	}

	/**
	 * When not locked, an actionId of 0 or less does nothing, and a handler, if set, takes the
	 * event instead of the client. Without a handler, the event goes to the client only if
	 * TextUtil.isValid accepts the id.
	 */
	public final void activate() {
		boolean locked = GameStage.isLocked;
		if (!locked) {
			if (this.actionId <= 0) {
				return;
			}
			if (this.handler != null) {
				this.handler.onEvent(this.actionId, this.data);
				return;
			}
		}
		// While locked, the id and handler checks are skipped and only TextUtil.isValid decides
		// whether the client gets the event.
		if (TextUtil.isValid(this.actionId)) {
			Callback.getClient().onEvent(this.actionId, this.data);
		}
	}

	public final void draw(Canvas2 g) {
		boolean locked = GameStage.isLocked;
		if (!locked && this.icon != null) {
			// Adding half the icon's width and height to x and y gives the point passed with
			// anchor 3.
			g.drawImage(this.icon, this.x + (Canvas2.imageWidth(this.icon) / 2),
					this.y + (Canvas2.imageHeight(this.icon) / 2), 3);
			return;
		} else if (!locked && this.label == "") {
			BitmapFont.fontBold.drawText(g, this.label, this.x + 36,
					this.y + 6, 2);
			return;
		} else if (this.selected) {
			g.drawImage(Callback.selectedFrame, this.x, this.y, 0);
		} else if (!locked) {
			g.drawImage(Callback.normalFrame, this.x, this.y, 0);
			// While paused, the selected frame is drawn over the normal one.
			if (InputScreen.isPaused) {
				g.drawImage(Callback.selectedFrame, this.x, this.y, 0);
			}
		}
		BitmapFont.fontBold
				.drawText(g, this.label, this.x + 36, this.y + 6, 2);
	}
}
