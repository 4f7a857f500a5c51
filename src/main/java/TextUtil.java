/*
 * Static helpers for text and data: blank and id checks, random numbers from one shared Random,
 * length-prefixed byte reads, literal substring replacement, digit grouping, duration formatting,
 * and splitting on a separator. It also shows a dialog with a coded label, and makes a platform
 * URL request that then ends the MIDlet. The Random and the label are set up once in the static
 * initializer.
 */
import java.io.DataInputStream;
import java.util.Random;
import java.util.Vector;

public final class TextUtil {
    private static Random random;
    // chat messages logged since the last notice
    public static int messagesSinceNotice;
    /**
     * Prefix that showDialog puts before the numeric code.
     */
    private static final String label;

	// decodes the dialog label in two XOR passes
	static {
		char[] chars = "".toCharArray();
		int length = chars.length;
		int index = 0;

		while (index < length) {
			int key;
			switch (index % 5) {
			case 0:
				key = 16;
				break;
			case 1:
				key = 34;
				break;
			case 2:
				key = 27;
				break;
			case 3:
				key = 5;
				break;
			default:
				key = 50;
				break;
			}

			chars[index] = (char) (chars[index] ^ key);
			index++;
		}

		char[] decoded = new String(chars).toCharArray();
		for (int pos = 0; decoded.length > pos; pos++) {
			int key;
			switch (pos % 5) {
			case 0:
				key = 29;
				break;
			case 1:
				key = 20;
				break;
			case 2:
				key = 118;
				break;
			case 3:
				key = 118;
				break;
			default:
				key = 63;
				break;
			}

			decoded[pos] = (char) (decoded[pos] ^ key);
		}

		label = new String(decoded);
		random = new Random();
	}

	public static boolean isBlank(String text) {
		// Null, empty and whitespace-only text all count as blank.
		return text == null || text.trim().length() == 0;
	}

	// action ids start at 1
	public static boolean isValid(int actionId) {
		return actionId > 0;
	}

	public static String newline() {
		return "\n";
	}

	public static int randomInt(int bound) {
		// bound must be positive, or Random.nextInt throws IllegalArgumentException. Results run
		// from 0 to bound - 1.
		return random.nextInt(bound);
	}

	public static int randomOffset() {
		// nextInt(14) gives 0 to 13, so the offset runs from -7 to 6.
		return -7 + random.nextInt(14);
	}

	public static byte[] readBytes(DataFile file) {
		try {
			// The format is a big-endian int length followed by that many bytes. Any failure, such
			// as end of stream or a negative length, prints the trace and returns null, so callers
			// must check for null.
			int length = file.stream.readInt();
			byte[] data = new byte[length];
			file.stream.readFully(data);
			return data;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static byte[] readBytes(DataInputStream stream) {
		try {
			// Same format and null-on-failure rule as the DataFile overload.
			int length = stream.readInt();
			byte[] data = new byte[length];
			stream.readFully(data);
			return data;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String replaceAll(String text, String search, String replacement) {
		boolean locked = GameStage.isLocked;
		StringBuffer buffer = new StringBuffer();

		while (true) {
			int index;
			String rest;
			// An empty search string returns the text unchanged. Scanning resumes after each
			// match, so replacement text is never rescanned: replaceAll("aXbX", "X", "-") gives
			// "a-b-".
			if ((index = text.indexOf(search)) == -1 || search.length() == 0) {
				buffer.append(text);
				rest = buffer.toString();
				if (!locked) {
					return rest;
				}
			} else {
				buffer.append((new StringBuffer(String.valueOf(text.substring(0, index)))).append(replacement).toString());
				rest = text.substring(index + search.length());
			}

			text = rest;
		}
	}

	public static String formatThousands(String number) {
		boolean locked = GameStage.isLocked;
		int paused = InputScreen.isPaused ? 1 : 0;
		String result = "";
		String sign = "";
		// Empty input returns before charAt(0) is read.
		int check = number.equals("") ? 1 : 0;
		if (!locked) {
			if (check != 0) {
				return result;
			}

			check = number.charAt(0);
		}

		int offset = 45;
		if (!locked) {
			if (check == offset) {
				sign = "";
				number = number.substring(1);
			}

			check = number.length();
			offset = 1;
		}

		// pos walks from the last digit to the first, and number.length() - 1 - pos counts the
		// digits already placed.
		int pos = check - offset;
		int value = paused;
		int state;
		if (!locked) {
			if (value != 0) {
				state = 0;
			} else {
				state = 1;
			}
		} else {
			state = 2;
		}

		while (true) {
			next: {
				String piece;
				store: {
					noSeparator: {
						switch (state) {
						case 0:
							// Every third digit from the right, except the rightmost, is prepended
							// along with the separator literal. For "1234567" this puts a
							// separator after the 1 and after the 4.
							if ((number.length() - 1 - pos) % 3 == 0) {
								piece = number;
								break;
							}
							break noSeparator;
						case 1:
							value = pos;
							state = 2;
							continue;
						default:
							// The loop ends once pos drops below 0, returning the sign prefix
							// followed by the grouped digits.
							if (value < 0) {
								piece = (new StringBuffer(String.valueOf(sign))).append(result).toString();
								if (!locked) {
									return piece;
								}
								break;
							}
							state = 0;
							continue;
						}

						if (locked) {
							break store;
						}

						if (piece.length() - 1 - pos > 0) {
							piece = (new StringBuffer(String.valueOf(number.charAt(pos)))).append("").append(result).toString();
							result = piece;
							if (paused == 0) {
								break next;
							}
						}
					}

					piece = (new StringBuffer(String.valueOf(number.charAt(pos)))).append(result).toString();
				}

				result = piece;
			}

			pos--;
			state = 1;
		}
	}

	public static void showDialog(String message, short code) {
		// The second argument is label followed by the code in decimal. Both widgets are built on
		// the client with action ids 88827 and 88828.
		NothingNinja.show(message, (new StringBuffer(label)).append(code).toString(), new Widget("", Callback.getClient(), 88827, null), new Widget("", Callback.getClient(), 88828, null));
	}

	public static void launchUrl(String url) {
		try {
			// notifyDestroyed sits in finally, so the MIDlet ends whether or not platformRequest
			// throws.
			NothingNinja.midlet.platformRequest(url);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			NothingNinja.midlet.notifyDestroyed();
		}

	}

	public static String formatDuration(int seconds) {
		boolean locked = GameStage.isLocked;
		int paused = InputScreen.isPaused ? 1 : 0;
		int minutes = 0;
		int hours = seconds;
		if (!locked) {
			// A unit carries over only when it overflows: 60 seconds or more become minutes, 60
			// minutes or more become hours, and 24 hours or more become days. For example, 90061
			// seconds gives 1 day, 1 hour, 1 minute and 1 second.
			if (hours >= 60) {
				minutes = seconds / 60;
				seconds %= 60;
			}

			hours = 0;
		}

		int days = minutes;
		if (!locked) {
			if (days >= 60) {
				hours = minutes / 60;
				minutes %= 60;
			}

			days = 0;
		}

		if (!locked) {
			if (hours >= 24) {
				days = hours / 24;
				hours %= 24;
			}
		} else {
			hours %= 24;
		}

		String text = "";
		int value = days;
		if (!locked) {
			// Only the two largest units are shown: days and hours, else hours and minutes, else
			// minutes and seconds. For example, 3725 seconds gives 1 hour and 2 minutes, and the 5
			// seconds are dropped.
			if (value > 0) {
				text = (new StringBuffer(String.valueOf(text))).append(days).toString();
				text = (new StringBuffer(String.valueOf(text))).append("").toString();
				text = (new StringBuffer(String.valueOf(text))).append(hours).append("").toString();
				if (paused == 0) {
					return text;
				}
			}

			value = hours;
		}

		if (!locked) {
			if (value > 0) {
				text = (new StringBuffer(String.valueOf(text))).append(hours).toString();
				text = (new StringBuffer(String.valueOf(text))).append("").toString();
				text = (new StringBuffer(String.valueOf(text))).append(minutes).append("").toString();
				if (paused == 0) {
					return text;
				}
			}

			value = minutes;
		}

		secondsPart: {
			minutesDone: {
				minutesPadded: {
					if (!locked) {
						// Minutes and seconds of 9 or less get the padding literal in front.
						// Larger values are appended as they are.
						if (value <= 9) {
							break minutesPadded;
						}

						text = (new StringBuffer(String.valueOf(text))).append(minutes).toString();
						value = paused;
					}

					if (locked) {
						break secondsPart;
					}

					if (value == 0) {
						break minutesDone;
					}
				}

				text = (new StringBuffer(String.valueOf(text))).append("").append(minutes).toString();
			}

			text = (new StringBuffer(String.valueOf(text))).append("").toString();
			value = seconds;
		}

		if (value > 9) {
			String result = (new StringBuffer(String.valueOf(text))).append(seconds).toString();
			if (locked) {
				return result;
			}

			text = result;
			if (paused == 0) {
				return text;
			}
		}

		text = (new StringBuffer(String.valueOf(text))).append("").append(seconds).toString();
		return text;
	}

	public static String[] split(String text, String separator) {
		boolean locked = GameStage.isLocked;
		int paused = InputScreen.isPaused ? 1 : 0;
		Vector parts = new Vector();
		// Pieces are cut from the front one match at a time. The rest is added as the last piece,
		// so the result always has at least one element. For example, split("a,,b", ",") gives
		// "a", "", "b", and a trailing separator adds a trailing empty string.
		int index = text.indexOf(separator);
		int value = paused;
		int state;
		if (!locked) {
			if (value != 0) {
				state = 0;
			} else {
				state = 1;
			}
		} else {
			state = 2;
		}

		while (true) {
			switch (state) {
			case 0:
				parts.addElement(text.substring(0, index));
				text = text.substring(index + separator.length());
				index = text.indexOf(separator);
				state = 1;
				continue;
			case 1:
				value = index;
				state = 2;
				continue;
			default:
				if (value < 0) {
					parts.addElement(text);
					value = parts.size();
					if (!locked) {
						String[] result = new String[value];
						if (parts.size() <= 0) {
							return result;
						}

						int pos = 0;
						int limit = paused;
						int step;
						if (limit != 0) {
							step = 0;
						} else {
							step = 1;
						}

						while (true) {
							switch (step) {
							case 0:
								// Copies the collected pieces into the array in order.
								result[pos] = (String) parts.elementAt(pos);
								pos++;
								step = 1;
								continue;
							case 1:
								limit = pos;
								step = 2;
								continue;
							default:
								if (limit >= parts.size()) {
									return result;
								}
								step = 0;
								continue;
							}
						}
					}

					state = 2;
					continue;
				}

				state = 0;
				continue;
			}
		}
	}
}
