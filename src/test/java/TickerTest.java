/*
 * Drives the two news tickers by their static update methods and reads their private current,
 * state and queue fields through Program.field, so each check sees the ticker's real state rather
 * than its drawing. Ticker is static and shared across tests, so each Ticker test first calls
 * runUntilIdle to start from an empty ticker. Loops are capped at 2000 or 20000 steps, so a ticker
 * that never finishes fails an assertion instead of hanging.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The two news tickers: queue, slide in, hold, scroll out, merge, repeats and the queue's bound. */
class TickerTest {

	@BeforeAll
	static void start() throws Exception {
		Program.start();
	}

	static Message current(Class ticker) throws Exception {
		return (Message) Program.field(ticker, "current");
	}

	static int state(Class ticker) throws Exception {
		return ((Integer) Program.field(ticker, "state")).intValue();
	}

	/** Runs the ticker until its text has scrolled out, and checks that all of the text left the view. */
	static void assertScrolledOut(Class ticker, String position, String start) throws Exception {
		// Stops once the state reaches 4, the state the first test's sequence puts after scrolling
		// out.
		for (int i = 0; i < 2000 && state(ticker) != 4; i++) {
			// The ticker arrives as a Class, so its static no-argument update is called by
			// reflection.
			ticker.getMethod("update", new Class[0]).invoke(null, new Object[0]);
		}
		Message shown = current(ticker);
		// Right edge of the text: its x position plus the font's width of the whole text, merged
		// tail included.
		int end = ((Integer) Program.field(ticker, position)).intValue() + shown.font.measureWidth(shown.text);
		assertTrue(end < ((Integer) Program.field(ticker, start)).intValue(), "the merged tail scrolled out too");
	}

	static void runUntilIdle() throws Exception {
		for (int i = 0; i < 2000 && !Ticker.isIdle(); i++) {
			Ticker.update();
		}
		// One more update after idle, so that a ticker that has just gone idle has also released
		// its message.
		Ticker.update();
		assertNull(current(Ticker.class));
	}

	@Test
	void tickerShowsATextFromStartToEnd() throws Exception {
		runUntilIdle();
		Ticker.enqueueText("Welcome to the game");
		Ticker.update();
		assertEquals("Welcome to the game", current(Ticker.class).text);
		assertEquals(0, state(Ticker.class), "slides in");
		int states = 0;
		for (int i = 0; i < 2000 && current(Ticker.class) != null; i++) {
			int before = state(Ticker.class);
			Ticker.update();
			if (state(Ticker.class) != before) {
				// Each state change appends one decimal digit, so entering 2, 3, 4 and 5 in turn
				// gives 2345. A skipped, repeated or extra state gives a different number.
				states = states * 10 + state(Ticker.class);
			}
		}
		assertEquals(2345, states, "hold, scroll out, pause, next");
		assertTrue(Ticker.isIdle());
	}

	@Test
	void tickerMergesSharedPrefixesAndDropsRepeats() throws Exception {
		runUntilIdle();
		Ticker.enqueueText("Player A scored 10");
		Ticker.enqueueText("Player A scored 10");
		Vector queue = (Vector) Program.field(Ticker.class, "queue");
		assertEquals(1, queue.size(), "a repeat of the last queued text is dropped");
		Ticker.enqueueText("Player A scored 20");
		assertEquals(1, queue.size());
		// The shared prefix "Player A scored " is kept once and the differing tails are appended,
		// giving "10" then "20".
		assertEquals("Player A scored 1020", ((Message) queue.lastElement()).text);
		// Moves the queued message into current, so the next text merges with the shown one rather
		// than with the queue.
		Ticker.update();
		Ticker.enqueueText("Player A scored 30");
		assertEquals("Player A scored 102030", current(Ticker.class).text, "merged into the shown text");
		assertEquals(0, state(Ticker.class), "and still slides in");
		assertScrolledOut(Ticker.class, "scrollPos", "baseX");
		Ticker.enqueueText("   ");
		Ticker.enqueueText("short");
		// The earlier messages have left the queue, so its one entry is "short".
		assertEquals(1, queue.size(), "blank texts are not queued");
		for (int i = 0; i < 20; i++) {
			Ticker.enqueueText((char) ('a' + i) + " news item");
		}
		// Twenty texts leave eleven queued, and the last is the twentieth ('a' + 19 is 't'), so
		// the newest text is kept once the queue is full.
		assertEquals(11, queue.size());
		assertEquals("t news item", ((Message) queue.lastElement()).text);
		runUntilIdle();
	}

	@Test
	void theChatLogIsPaintedOverAShownTicker() throws Exception {
		Program.game();
		runUntilIdle();
		Ticker.enqueueText("Welcome to the game");
		Ticker.update();
		Callback.getClient().onEvent(12001, new Integer(0)); // the game's chat key: the log and the chat box
		Image picture = Program.frame();
		// The frame is captured before key -7 is sent and another frame is drawn.
		Program.key(-7);
		Program.frame();
		assertEquals(GuiPainter.shadowColor, Program.pixel(picture, Screen.centerX + 20, GameStage.rowHeight + 8), "the log's frame");
		runUntilIdle();
	}

	@Test
	void marqueeTickerMergesQueuesAndScrollsOut() throws Exception {
		MarqueeTicker.addMessage("Server restart in 5", 3, BitmapFont.fontWide);
		MarqueeTicker.addMessage("Server restart in 4", 3, BitmapFont.fontWide);
		Vector queue = (Vector) Program.field(MarqueeTicker.class, "queue");
		assertEquals(1, queue.size());
		assertEquals("Server restart in 54", ((Message) queue.lastElement()).text);
		MarqueeTicker.update();
		assertEquals("Server restart in 54", current(MarqueeTicker.class).text);
		MarqueeTicker.addMessage("Server restart in 54", 3, BitmapFont.fontWide);
		// The repeat matched the text already in current, so the empty queue stays empty.
		assertEquals(0, queue.size(), "a repeat of the shown text is dropped");
		MarqueeTicker.addMessage("Server restart in 3", 3, BitmapFont.fontWide);
		assertEquals(0, state(MarqueeTicker.class), "merged into the text sliding in");
		// MarqueeTicker keeps its position in offset and its start edge in target.
		assertScrolledOut(MarqueeTicker.class, "offset", "target");
		for (int i = 0; i < 20; i++) {
			MarqueeTicker.addMessage((char) ('a' + i) + " item", 3, BitmapFont.fontWide);
		}
		assertEquals(11, queue.size());
		for (int i = 0; i < 20000 && (current(MarqueeTicker.class) != null || queue.size() > 0); i++) {
			MarqueeTicker.update();
		}
		assertNull(current(MarqueeTicker.class));
		// Drawing with no current message and an empty queue must not throw.
		MarqueeTicker.draw(Program.canvas());
	}
}
