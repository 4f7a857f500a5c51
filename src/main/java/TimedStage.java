/**
 * A stage whose tick counts frames and, after the counter passes five, runs tickers on every
 * frame. Which tickers run depends on whether Strings.check finds the text built in the static
 * block. While locked, the counter jumps by five and nothing else runs.
 */
public final class TimedStage extends GameStage {

    static int frameCounter = 0;
    private static final String decodedText;

    static {
        // The stored text goes through two XOR passes, each cycling through five keys by index mod
        // 5, and the result is kept in decodedText.
        String cipher = "";
        char[] chars = cipher.toCharArray();

        for (int i = 0; i < chars.length; i++) {
            char c = chars[i];
            switch (i % 5) {
                case 0:
                    c ^= 0x73;
                    break;
                case 1:
                    c ^= 0x4F;
                    break;
                case 2:
                    c ^= 0x10;
                    break;
                case 3:
                    c ^= 0x77;
                    break;
                default:
                    c ^= 0x26;
            }
            chars[i] = c;
        }
        cipher = new String(chars);

        chars = cipher.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            char c = chars[i];
            switch (i % 5) {
                case 0:
                    c ^= 0x67;
                    break;
                case 1:
                    c ^= 0x0C;
                    break;
                case 2:
                    c ^= 0x25;
                    break;
                case 3:
                    c ^= 0x31;
                    break;
                default:
                    c ^= 0x54;
            }
            chars[i] = c;
        }
        decodedText = new String(chars);
    }

    public final void tick() {
        if (isLocked) {
            frameCounter += 5;
            return;
        }
        // The counter must exceed 5, so while it is anywhere from 0 to 5 the tick only counts.
        if (frameCounter > 5) {
            // A negative result takes the Ticker path. Otherwise the screen refreshes and the
            // marquee ticker runs, and Ticker runs as well while InputScreen.isPaused.
            int hit = Strings.check(decodedText);
            if (hit < 0) {
                Ticker.update();
            } else {
                Screen.refresh();
                MarqueeTicker.update();
                if (InputScreen.isPaused) {
                    Ticker.update();
                }
            }
        }
        frameCounter++;
    }
}
