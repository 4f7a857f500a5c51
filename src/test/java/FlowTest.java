import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** The program from its start: option menu, character select against the stand-in, the game, the chat. */
@Order(1)
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class FlowTest {

	/**
	 * The loop thread is stopped, so this runs the frames itself: up to 200 frames, 20 ms apart.
	 */
	static void waitFor(Class stage) throws Exception {
		for (int i = 0; i < 200 && !stage.isInstance(Screen.activeStage); i++) {
			Thread.sleep(20);
			Program.frame();
		}
		assertTrue(stage.isInstance(Screen.activeStage), "now showing " + Screen.activeStage);
	}

	@Test
	@Order(1)
	void startsOnTheOptionMenuWithTheLoopRunning() throws Exception {
		Program.start();
		// Program.start returns only after it has seen three frames, or after its 10 s wait runs
		// out.
		assertTrue(Screen.frameCounter >= 3, "the loop ran");
		assertTrue(GameCanvas.instance.isShown());
		assertEquals(GameCanvas.instance.getWidth(), Screen.screenWidth);
		assertTrue(Screen.activeStage instanceof MenuScreen);
		Image picture = Program.frame();
		// the option menu's window is painted in the middle of the screen
		assertEquals(GuiPainter.shadowColor, Program.pixel(picture, Screen.centerX, Screen.screenHeight / 2 + 40));
	}

	@Test
	@Order(2)
	void optionMenuSavesTheChoiceAndConnects() throws Exception {
		// Key code -2 is down and -5 is fire.
		Program.key(-2); // down: the first item
		Program.frame();
		Program.key(-2); // down again: the second item
		Program.frame();
		Program.key(-5); // fire selects it
		Program.frame();
		assertEquals(1, Strings.selectedOption);
		RecordStore store = RecordStore.openRecordStore("settings", false);
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
		store.closeRecordStore();
		// The record holds an int, a string and another int.
		assertEquals(1, in.readInt());
		assertEquals("", in.readUTF());
		assertEquals(1, in.readInt());
		waitFor(SlotScreen.class);
	}

	/** The cell at the given index: its left, top, width and height, the row centred on half the screen. */
	static int[] cell(int index) {
		boolean wide = Screen.touchScreen && Screen.screenWidth > 200;
		int width = wide ? 74 : Screen.screenWidth < 160 ? 32 : 48;
		int gap = wide ? (Screen.screenWidth < 320 ? 6 : 25) : 7;
		int height = wide ? 110 : 85;
		// ">>" binds looser than "-", so this halves (screenWidth - 3 * width). For a 176-wide
		// screen without touch: width 48, gap 7, left (176 - 144) / 2 - 5 = 11, and cell 2 starts
		// at 11 + 2 * 55 = 121.
		int left = (Screen.screenWidth - 3 * width >> 1) - (wide ? (Screen.screenWidth < 320 ? 6 : 20) : 5);
		return new int[] { left + index * (width + gap), (Screen.screenHeight >> 1) - (height >> 1) + (wide ? 0 : 10), width, height };
	}

	@Test
	@Order(3)
	void characterSelectPaintsItsRowInsideTheScreen() throws Exception {
		SlotScreen slots = (SlotScreen) Screen.activeStage;
		// With the empty slot selected, nothing is drawn over the cell, so its fill can be
		// sampled.
		slots.selectedIndex = 2; // the empty slot: nothing is drawn over its cell
		Image picture = Program.frame();
		slots.selectedIndex = 0;
		int[] cell = cell(2);
		// The fill is sampled 20 px below the cell's top and 20 px above its bottom.
		int fill = Program.pixel(picture, cell[0] + cell[2] / 2, cell[1] + 20);
		assertNotEquals(Program.pixel(picture, 1, 1), fill, "the selected cell stands out from the background");
		assertEquals(fill, Program.pixel(picture, cell[0] + cell[2] / 2, cell[1] + cell[3] - 20), "down to its bottom");
	}

	@Test
	@Order(4)
	void characterSelectSendsTheChosenNameAndEntersTheGame() throws Exception {
		SlotScreen slots = (SlotScreen) Screen.activeStage;
		assertEquals("guest-ninja", slots.names[0]);
		assertEquals("guest-monk", slots.names[1]);
		assertNull(slots.names[2]);
		Program.key(-4); // right
		Program.frame();
		assertEquals(1, slots.selectedIndex);
		// Left wraps around from the first cell to the last.
		Program.key(-3); // left, twice: past the first cell to the last
		Program.frame();
		Program.key(-3);
		Program.frame();
		assertEquals(2, slots.selectedIndex);
		// a tap on the second cell picks it and confirms it a few frames later
		int[] cell = cell(1);
		// The tap lands 5 px inside the cell's bottom-left corner.
		Program.tap(cell[0] + 5, cell[1] + cell[3] - 5);
		Program.frame();
		assertEquals(1, slots.selectedIndex);
		waitFor(TimedStage.class);
		// the server let in the character whose name the packet carried
		assertEquals("guest-monk".hashCode() & 0xffff, AssetLoader.client().id);
	}

	@Test
	@Order(5)
	void chatLineGoesToTheServerAndItsEchoShowsInTheLog() throws Exception {
		Program.key(-5); // the game's chat key opens the box and the log of the first channel
		Program.frame();
		MessageBox box = MessageBox.getInstance();
		assertTrue(box.active);
		assertTrue(Callback.enabled);
		MessageLog log = MenuModel.getInstance().getCurrent();
		int lines = log.lines.size();
		Program.key('h');
		Program.key('i');
		assertEquals("hi", box.textBox.getText());
		Program.key(-6); // send
		Program.frame();
		assertEquals("", box.textBox.getText());
		Program.key('x');
		Program.key(-6); // a second line within the second is not sent
		Program.frame();
		assertEquals("x", box.textBox.getText());
		// The test waits up to 100 frames for the server's echo to reach the log.
		for (int i = 0; i < 100 && log.lines.size() == lines; i++) {
			Thread.sleep(20);
			Program.frame();
		}
		assertTrue(log.lines.contains("hi"), log.lines.toString());
		// pageBase points at the newest line.
		assertEquals(log.lines.size() - 1, Callback.pageBase);
		Program.key(8); // delete the draft, then close
		Program.key(-7);
		Program.frame();
		assertFalse(box.active);
		assertFalse(Callback.enabled);
	}

	@Test
	@Order(6)
	void theGameTicksItsTicker() throws Exception {
		assertTrue(Screen.activeStage instanceof TimedStage);
		Ticker.enqueueText("Welcome to the world");
		Program.frames(2);
		assertFalse(Ticker.isIdle());
		for (int i = 0; i < 1000 && !Ticker.isIdle(); i++) {
			Program.frame();
		}
		assertTrue(Ticker.isIdle(), "shown and gone within the loop");
	}

	@Test
	@Order(7)
	void afterAnErrorAnswerTheCharacterSelectTakesInputAgain() throws Exception {
		SlotScreen slots = SlotScreen.getInstance();
		// Event 1001 goes back to the character select.
		slots.onEvent(1001, null);
		waitFor(SlotScreen.class);
		String name = slots.names[0];
		slots.names[0] = "nobody"; // a name the server does not know
		int[] cell = cell(0);
		Program.tap(cell[0] + 5, cell[1] + cell[3] - 5);
		// The test waits up to 200 frames for the server's error dialog.
		for (int i = 0; i < 200 && Screen.dialog == null; i++) {
			Thread.sleep(20);
			Program.frame();
		}
		assertTrue(Screen.dialog.shown, "the server's error");
		Program.key(-6);
		Program.frame();
		assertNull(Screen.dialog);
		assertNull(Screen.popup, "the wait notice went with it");
		Program.key(-4); // right
		Program.frame();
		assertEquals(1, slots.selectedIndex);
		slots.names[0] = name;
	}

	@Test
	@Order(8)
	void backReconnectsAndAnEmptySlotLeavesForTheMenu() throws Exception {
		SlotScreen slots = SlotScreen.getInstance();
		slots.onEvent(1001, null);
		waitFor(SlotScreen.class);
		assertEquals("guest-ninja", slots.names[0]);
		slots.selectedIndex = 2;
		// Event 1000 with the empty slot selected leaves for the menu.
		slots.onEvent(1000, null);
		assertTrue(Screen.activeStage instanceof MenuScreen);
	}

	@Test
	@Order(9)
	void aConnectionLeftOpenIsClosed() throws Exception {
		Client client = Client.getInstance();
		client.open();
		// A packet is queued so the test can check that closing drops it.
		Relay.receive(new DataFile((byte) 99, new byte[0]));
		Thread guard = new Thread(new ConnectionCloser(client.connection));
		guard.start();
		guard.interrupt(); // the test's own way past the 20 s wait
		guard.join(5000);
		assertTrue(Client.closed);
		assertFalse(client.connected);
		assertFalse(client.busy);
		assertTrue(((java.util.Vector) Program.field(Relay.class, "queue")).isEmpty(), "its packets are dropped");
		// The flag is cleared so the second run shows whether a closed connection is closed again.
		Client.closed = false;
		guard = new Thread(new ConnectionCloser(client.connection));
		guard.start();
		guard.interrupt();
		guard.join(5000);
		assertFalse(Client.closed, "a closed connection is left alone");
	}

	@Test
	@Order(10)
	void noServerShowsAMessageThatASoftKeyCloses() throws Exception {
		String server = System.getProperty("Game-Server");
		// A port is bound and then closed, so connecting to it is refused.
		java.net.ServerSocket closed = new java.net.ServerSocket(0);
		System.setProperty("Game-Server", "socket://localhost:" + closed.getLocalPort());
		closed.close();
		try {
			Client.getInstance().connect();
		} finally {
			// The server address is restored even if connect throws.
			System.setProperty("Game-Server", server);
		}
		assertTrue(Screen.dialog.shown);
		Program.key(-6);
		Program.frame();
		assertNull(Screen.dialog);
	}
}
