/*
 * Scrolls queued one-line messages across a strip near the bottom of the screen, with all state
 * static. update is a state machine called once per tick: state 0 slides the text in from the
 * right, 2 holds it for the message's hold ticks, 3 scrolls it off to the left, 4 pauses ten
 * ticks, and 5 takes the next queued message or clears current. paint draws current at scrollPos,
 * clipped to the strip. The enqueue methods cap the queue and, through isRepeat, drop repeats or
 * merge texts that share a prefix.
 */
import java.util.Vector;

public final class Ticker {

    private static Vector  queue;
    private static Message current;
    /**
     * Phase of update: 0 slide in, 2 hold, 3 scroll out, 4 pause, 5 pick next; no code sets 1.
     */
    private static int     state;
    private static int     stateTicks;
    /**
     * Left x of current.text; it starts at screenWidth, so the text begins off the right edge.
     */
    private static int     scrollPos;
    /**
     * Pixel width of current.text, measured again whenever that text is replaced or extended.
     */
    private static int     textWidth;
    private static int     baseX;
    private static int     lineHeight;
    private static final String separator;

    public static void paint(Canvas2 g) {
        int x = baseX;
        int y = Screen.screenHeight - 23;

        int width = Screen.screenWidth;

        // On touch screens the strip sits between side margins (130 each on wide screens, 80 and
        // 90 otherwise), 60 pixels above the bottom, and baseX moves to just inside its left edge.
        if (Screen.touchScreen) {
            if (Screen.screenWidth >= 450) {
                x = 130;
                width = Screen.screenWidth - 260;
            } else {
                x = 80;
                width = Screen.screenWidth - 160;
                width -= 10;
            }

            y = Screen.screenHeight - 60;
            baseX = x + 2;
        }

        if (current == null) return;
        // Hidden while the active menu shows a center soft item.
        if (Screen.menu != null && Screen.menu.centerItem != null) return;

        g.clipRect(0, 0, Screen.screenWidth, Screen.screenHeight);
        if (Screen.touchScreen) {
            GuiPainter.drawFrame(x, y - 4, width + 10, lineHeight + 8, g);
        } else {
            g.setColor(0);
            g.fillRect(x - 2, y, width + 2, lineHeight);
        } 

        // The background is drawn before the clip narrows to the strip, so text scrolled past the
        // strip's edges is cut off.
        g.clipRect(x, y, width, lineHeight);
        current.font.drawText(g, current.text, scrollPos, y + 3, 0);
    }

    public static void update() {
        if (state == 0) {
            // Moves a third of the remaining distance each tick: with baseX 2 and scrollPos 176 it
            // goes to 118, 80, 54 and so on. Within 3 pixels the step would round to zero, so it
            // snaps to baseX + 2 and starts the hold.
            scrollPos += (baseX - scrollPos) / 3;
            int dx = scrollPos - baseX;
            if (dx >= 3) return;
            scrollPos = baseX + 2;
            state = 2;
            stateTicks = 0;

            return;
        } 

        if (state == 2) {
            stateTicks++;
            // Ends on the (hold + 1)th tick.
            if (stateTicks > current.hold) {
                stateTicks = 0;
                state = 3;
            } 

            return;
        } 

        if (state == 3) {
            // The text crawls 2 pixels a tick while its right end is still past the view, then
            // speeds up to 6 once its tail is visible.
            int textEnd = scrollPos + textWidth;
            int viewRight = baseX + Screen.screenWidth - 20;

            if (textEnd < viewRight) {
                scrollPos -= 6;
            } else {
                scrollPos -= 2;
            } 

            if (scrollPos + textWidth < baseX) {
                stateTicks = 0;
                state = 4;
            } 

            return;
        } 

        if (state == 4) {
            stateTicks++;
            if (stateTicks > 10) {
                stateTicks = 0;
                state = 5;
            } 

            return;
        } 

        if (state == 5) {
            Message msg;

            if (queue.size() > 0) {
                msg = (Message)queue.firstElement();
                queue.removeElementAt(0);
            } else {
                current = null;

                return;
            } 

            // A duplicate of the text just shown is dropped and state stays 5, so the next tick
            // tries the following queued item.
            if (current != null && msg.text.equals(current.text)) {
                return;
            } 

            current = msg;
            textWidth = msg.font.measureWidth(msg.text);
            stateTicks = 0;
            state = 0;
            scrollPos = Screen.screenWidth;
        } 
    }

    public static void enqueueText(String s) {
        if (TextUtil.isBlank(s) || isRepeat(s)) return;
        if (Screen.screenWidth == 128) baseX = 1;

        // With more than ten waiting, the oldest is dropped first, so at most eleven are queued.
        if (queue.size() > 10) queue.removeElementAt(0);
        queue.addElement(new Message(s));
    }

    private static boolean isRepeat(String incoming) {
        if (current != null && current.text != null && incoming.equals(current.text)) return true;
        if (queue.size() > 0 && incoming.equals(((Message)queue.lastElement()).text)) return true;
        if (incoming.length() < 8) return false;

        // a text sharing its first eight characters with the one still shown is appended to it
        if (current != null && current.text != null && state < 3 && current.text.length() >= 8
                && incoming.substring(0, 8).equals(current.text.substring(0, 8))) {
            // The scan runs from index 7 until the texts differ or a digit appears, and only the
            // rest is appended: with "Picked up 3 coins" shown, "Picked up 5 coins" stops at the
            // '5' at index 10 and appends "5 coins". This happens only while the text slides in or
            // holds, and the hold restarts.
            int i = 7;

            while (i < incoming.length() && i < current.text.length()) {
                char c = incoming.charAt(i);
                if (c >= '0' && c <= '9') break;
                if (c != current.text.charAt(i)) break;

                i++;
            } 

            current.text += separator + incoming.substring(i, incoming.length());
            textWidth = current.font.measureWidth(current.text);
            stateTicks = 0;

            return true;
        }

        // The same merge goes into the last queued message; its width is measured once that
        // message becomes current.
        if (queue.size() > 0) {
            Message last = (Message)queue.lastElement();
            String lastText = last.text;

            if (lastText.length() >= 8 && incoming.substring(0, 8).equals(lastText.substring(0, 8))) {
                int i = 7;

                while (i < incoming.length() && i < lastText.length()) {
                    char c = incoming.charAt(i);
                    if (c >= '0' && c <= '9') break;
                    if (c != lastText.charAt(i)) break;

                    i++;
                } 

                last.text = lastText + separator + incoming.substring(i, incoming.length());

                return true;
            }
        }

        return false;
    }

    /**
     * Unlike enqueueText, this does not reject blank text, and it gives the message its own font
     * and hold.
     */
    public static void enqueueWithHold(String s, int hold, BitmapFont f) {
        if (isRepeat(s)) return;
        if (Screen.screenWidth == 128) baseX = 1;

        if (queue.size() > 10) queue.removeElementAt(0);
        queue.addElement(new Message(s, f, hold));
    }

    /**
     * True in the pick-next state with nothing queued, which includes after current has been
     * cleared.
     */
    public static boolean isIdle() {
        return state == 5 && queue.size() == 0;
    }

    static {
        char[] charrr = "".toCharArray();
        int i = charrr.length;

        for (int z = 0; i > z; ++z) {
            char q = charrr[z];
            charrr[z] = (char)(q ^ (z % 5 != 0 ? (z % 5 != 1 ? (z % 5 != 2 ? (z % 5 != 3 ? 60 : 72) : 119) : 34) : 7));
        } 

        for (int z = 0; i > z; ++z) {
            char q = charrr[z];
            charrr[z] = (char)(q ^ (z % 5 != 0 ? (z % 5 != 1 ? (z % 5 != 2 ? (z % 5 != 3 ? 60 : 27) : 39) : 91) : 103));
        } 

        separator = new String(charrr);
        // Starting in state 5 makes the first update take the first queued message.
        queue = new Vector();
        state = 5;
        baseX = 2;
        lineHeight = 20;
    }
}
