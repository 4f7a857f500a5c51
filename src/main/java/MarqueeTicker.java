/*
 * Scrolls text messages one at a time across a strip at the top of the screen. addMessage drops
 * repeats, merges a message sharing an 8-character prefix into the shown or last queued one, and
 * otherwise appends it to a capped queue. update, called once per frame, steps a state machine
 * that slides the current message in, holds it, scrolls it out left, pauses, then dequeues the
 * next. draw paints the strip and the text at the offset update last set. All state is static and
 * shared by these three methods.
 */
import java.util.Vector;

public final class MarqueeTicker {
	private static Vector queue;
	private static Message current;
	/**
	 * Starts at 5, so the first update dequeues a message.
	 */
	private static int state;
	private static int step;
	private static int offset;
	private static int textWidth;
	/**
	 * Resting x-offset. It is 1 once a message is queued on a 128-pixel-wide screen and 2
	 * otherwise.
	 */
	private static int target;
	public static int height;

	private static final String separator ;
	static {
			char[] _x = (("").toCharArray());
		{
			final int _y = _x.length;
			for (int _i = 0;;)
			{
				if (_y > _i)
				{
					_x[_i] ^= (0 == _i % 5 ? 94 :
					(1 == _i % 5 ? 26 : (2 == _i % 5 ? 23
					: (3 == _i % 5 ? 21 : 6))));
					_i++;
					if (_y > _i)
						continue;
				}
				{
					String _s = new String(_x);
					char[] _w = _s.toCharArray();
					{
						final int _z = _w.length;
						for (int _j = 0;;)
						{
							if (_z > _j)
							{
								_w[_j] ^= (0 == _j
								% 5 ? 90 : (1 == _j % 5 ? 5 : (2 == _j
								% 5 ? 3 : (3 == _j % 5 ? 50 : 88))));
								_j++;
								if (_z > _j)
									continue;
							}
							{
								separator = new String(_w);
								break;
							}
						}
					}
				}
				break;
			}
		}
	}
	static {
		queue = new Vector();
		state = 5;
		target = 2;
		height = 15;
	}

	/**
	 * Does nothing while no message is current. The last clip keeps the text inside the strip.
	 */
	public static void draw(Canvas2 canvas2) {
        if(current == null) {
            return;
        }
        canvas2.setClip(0, 0, Screen.screenWidth, Screen.screenHeight);
        if(!Screen.largeLayout) {
            GuiPainter.drawFrame(-6, -4, Screen.screenWidth + 10, height + 8, canvas2);
            if(InputScreen.isPaused) {
            	canvas2.setColor(0);
            	canvas2.fillRect(0, 0, Screen.screenWidth, height);
            }
        } else {
        	canvas2.setColor(0);
        	canvas2.fillRect(0, 0, Screen.screenWidth, height);
        }
        canvas2.setClip(0, 0, Screen.screenWidth, height + 5);
        current.font.drawText(canvas2, current.text, MarqueeTicker.offset, 5, 0);
    }

	// States: 0 slide in, 2 hold, 3 scroll out, 4 pause, 5 take the next queued message
	public static void update() {
		if(Screen.largeLayout) {
            height = 20;
		}
		if(state == 0) {
            // Eases toward target by a third of the remaining gap with integer division: offset
            // 176 and target 2 give 176 + (-174 / 3) = 118.
            offset += (target - offset) / 3;
			if(offset - target < 3) {
				offset = target + 2;
				state = 2;
				step = 0;
			}
			return;
		}

		if(state == 2) {
            step++;
			if(step > current.hold) {
				state = 3;
				step = 0;
			}
			return;
		}
		
		if(state == 3) {
			// Moves 2 pixels per frame while the text's right edge is at or beyond target +
			// screenWidth - 160, and 6 pixels (8 while paused) once it is left of that.
			if(offset + textWidth < target + Screen.screenWidth - 160) {
				offset -= 6;
				if (InputScreen.isPaused) {
					offset -= 2;
				}
			} else {
				offset -= 2;
			}
			if(offset + textWidth < target) {
				state = 4;
				step = 0;
			}
			return;
		}

		if(state == 4) {
            // The pause lasts 11 updates.
            if(++step > 10) {
                state = 5;
                step = 0;
            }
			return;
		}

		if(state != 5) {
			return;
		}
		if(queue.size() > 0) {
            Message message = (Message)queue.firstElement();
            queue.removeElementAt(0);
			// A dequeued copy of the shown text is discarded and state stays 5, so the next update
			// tries the following message.
			if(current != null && message.text.equals(current.text)) {
				return;
			}
            current = message;

            textWidth = current.font.measureWidth(current.text);
            step = 0;
			state = 0;
            offset = Screen.screenWidth;
            return;
        }
		// With the queue empty, draw stops painting. In large layout height is set to 20 at the
		// start of each update and back to 0 here.
		current = null;
		if(Screen.largeLayout) {
			height = 0;
		}
	}
	
	public static void addMessage(String s, int hold, BitmapFont font) {
		if(current != null && current.text != null && s.equals(current.text)) {
			return;
		}
		if(queue.size() > 0 && s.equals(((Message)queue.lastElement()).text)) {
			return;
		}
		if(s.length() >= 8) {
			// A message with the same 8-character prefix as the shown one is merged into it
			if(current != null && current.text != null && state < 3 && current.text.length() >= 8
					&& s.substring(0, 8).equals(current.text.substring(0, 8))) {
	            // Scanning starts at index 7, so the appended tail begins at the first differing
	            // index from 7 on. "Score: 10" then "Score: 12" stops at index 8 and appends "2".
	            int i1 = 7;
	            while(i1 < s.length() && i1 < current.text.length() && s.charAt(i1) == current.text.charAt(i1)) {
	                i1++;
	            }
				current.text = (new StringBuffer()).append(current.text).append(separator).append(s.substring(i1, s.length())).toString();
	            // Only while sliding in or holding: the width is remeasured and the hold restarts.
	            textWidth = current.font.measureWidth(current.text);
	            step = 0;
	            return;
			}
			// Otherwise it is merged into the last queued message with the same prefix
			if(queue.size() > 0) {
				Message last = (Message)queue.lastElement();
				if(last.text.length() >= 8 && s.substring(0, 8).equals(last.text.substring(0, 8))) {
		            int i1 = 7;
		            while(i1 < s.length() && i1 < last.text.length() && s.charAt(i1) == last.text.charAt(i1)) {
		                i1++;
		            }
					last.text = (new StringBuffer()).append(last.text).append(separator).append(s.substring(i1, s.length())).toString();
		            return;
				}
			}
		}
		if(Screen.screenWidth == 128) {
            target = 1;
		}
		// Dropping the oldest before adding keeps at most 11 queued.
		if(queue.size() > 10) {
			queue.removeElementAt(0);
		}
		queue.addElement(new Message(s, font, hold));
	}
}
