/*
 * Keeps a named log of wrapped text lines for a menu page, capped at 50 lines. append wraps each
 * message to width 160, adds the pieces and then trims. If the log was being viewed at its last
 * line before the append, append also flushes the client.
 */
import java.util.Vector;

public final class MessageLog {
    public Vector lines = new Vector();
    public int row;
    public String name;

    public MessageLog(String name, int row) {
        this.name = name;
        this.row = row;
    }

    public MessageLog() {
    }

    final void trimLines() {
        boolean locked = GameStage.isLocked;
        boolean paused = InputScreen.isPaused;

        while (true) {
            int state;
            // The line at index 1 is removed until 50 or fewer remain, so the first line stays and
            // the oldest lines after it go. For example, 53 lines lose three.
            if (lines.size() > 50) {
                lines.removeElementAt(1);
                state = 0;
            } else {
                state = 1;
            }

            while (true) {
                if (state != 0) {
                    if (!locked) {
                        return;
                    }

                    state = 0;
                    continue;
                }

                if (!paused) {
                    break;
                }

                state = 1;
            }
        }
    }

    public final void append(String message) {
        boolean locked = GameStage.isLocked;
        int paused = InputScreen.isPaused ? 1 : 0;
        int atBottom = 0;
        // The bottom check uses the size from before the new lines are added, so pageBase must
        // equal the old last index.
        if (Callback.enabled && MenuModel.getInstance().getCurrent() == this) {
            int page = Callback.pageBase;
            if (!locked) {
                if (page == lines.size() - 1) {
                    atBottom = 1;
                }
            } else {
                atBottom = page;
            }
        }

        // A single message can add several lines, one per wrapped piece.
        Vector wrapped = BitmapFont.fontCaption.wrapText(message, 160);
        int index = 0;

        while (true) {
            int pending = 0;
            int state;
            if (index < wrapped.size()) {
                lines.addElement(wrapped.elementAt(index));
                index++;
                pending = paused;
                state = 0;
            } else {
                state = 1;
            }

            while (true) {
                if (state != 0) {
                    pending = atBottom;
                    if (!locked) {
                        if (pending != 0) {
                            Callback.getClient().flush();
                        }

                        // Trimming runs after the lines are added, so one long message can push
                        // several earlier lines out in a single call.
                        trimLines();
                        return;
                    }

                    state = 0;
                    continue;
                }

                if (pending == 0) {
                    break;
                }

                state = 1;
            }
        }
    }
}
