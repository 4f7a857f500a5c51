/*
 * Checks the chat model through the shared program that Program.start launches once: the four
 * built-in channels, new senders and their lines in MenuModel, trimming of a MessageLog, the name
 * history and the ListScreen channel grid. Every test works on the same MenuModel singleton, so
 * counts are taken relative to what is already there rather than assuming a fresh model. Some
 * steps are repeated with InputScreen.isPaused set, and the flag is reset in finally so a failing
 * assertion cannot leave it on for later tests.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.util.Vector;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Chat channels, their logs and the channel list. */
class ChatTest {

	@BeforeAll
	static void start() throws Exception {
		// Returns at once when the MIDlet already runs, so this class shares one program with the
		// other test classes in the same JVM.
		Program.start();
	}

	@Test
	void startsWithFourChannelsAndTheirIntroLines() {
		Vector entries = MenuModel.getInstance().entries;
		// The first four entries must follow the root, tool, info and help string tables in that
		// order, each named by its table's first string.
		assertEquals(Strings.rootItems[0], ((MessageLog) entries.elementAt(0)).name);
		assertEquals(Strings.toolItems[0], ((MessageLog) entries.elementAt(1)).name);
		assertEquals(Strings.infoItems[0], ((MessageLog) entries.elementAt(2)).name);
		assertEquals(Strings.helpItems[0], ((MessageLog) entries.elementAt(3)).name);
		MessageLog news = MenuModel.getInstance().findItem(Strings.infoItems[0]);
		assertEquals(Strings.infoItems[1], news.lines.elementAt(0));
		assertEquals(Strings.infoItems[3], news.lines.elementAt(2));
	}

	@Test
	void aNewSenderGetsAChannelWithItsLinesFormatted() {
		MenuModel model = MenuModel.getInstance();
		// Counted before adding, since earlier tests may already have created channels.
		int channels = model.entries.size();
		model.addItem("bob", "bob", "hello there");
		MessageLog log = model.findItem("bob");
		assertEquals(channels + 1, model.entries.size());
		// A new channel's lines start with Strings.suffix, then the sender name with a newline
		// appended, then the message itself.
		assertEquals(Strings.suffix, log.lines.elementAt(0));
		assertEquals("bob" + TextUtil.newline(), log.lines.elementAt(1));
		assertEquals("hello there", log.lines.elementAt(2));
		// A second message from the same sender reuses its channel, so the count stays one above
		// the starting number.
		model.addItem("bob", "bob", "again");
		assertEquals(channels + 1, model.entries.size());
		assertTrue(log.lines.contains("again"));
		String text = "one two three four five six seven eight nine ten eleven twelve";
		Vector wrapped = BitmapFont.fontCaption.wrapText(text, 160);
		// More than one wrapped line is required so the per-line check below really covers
		// wrapping.
		assertTrue(wrapped.size() > 1);
		InputScreen.isPaused = true;
		try {
			model.addItem("bob", "bob", text);
		} finally {
			InputScreen.isPaused = false;
		}
		for (int i = 0; i < wrapped.size(); i++) {
			// lastIndexOf minus indexOf plus one is 1 when a wrapped line appears once: indices 7
			// and 7 give 1, while a duplicate at 7 and 10 gives 4.
			assertEquals(1, log.lines.lastIndexOf(wrapped.elementAt(i)) - log.lines.indexOf(wrapped.elementAt(i)) + 1,
					"every wrapped line once, also while the input screen is paused");
		}
	}

	@Test
	void theChatBoxOpensEmptyAndCallsBackWhenClosedEmpty() {
		MessageBox box = MessageBox.getInstance();
		// Emptied first so the box is closed with an empty draft, the case this test covers.
		box.textBox.setText("");
		// Set beforehand so the final assertion shows that closing turned it off.
		Callback.enabled = true;
		box.show(40, Callback.getClient(), "bob");
		assertTrue(box.active);
		// Event 8001 on an empty draft must close the box and clear Callback.enabled.
		box.onEvent(8001, null);
		assertFalse(box.active);
		assertFalse(Callback.enabled);
	}

	@Test
	void aLogKeepsItsFirstLineAndAtMostFifty() {
		MessageLog log = new MessageLog("trim", 2);
		for (int i = 0; i < 60; i++) {
			log.append("line " + i);
		}
		assertEquals(50, log.lines.size());
		assertEquals("line 0", log.lines.elementAt(0));
		assertEquals("line 11", log.lines.elementAt(1));
		assertEquals("line 59", log.lines.lastElement());
	}

	@Test
	void nameHistoryAddsOnceAndRemoves() {
		MenuModel model = MenuModel.getInstance();
		model.addEntry("ann");
		// A name already in the history is not added again, so ann twice and cid once give two
		// names.
		model.addEntry("ann");
		model.addEntry("cid");
		assertEquals(2, model.history.size());
		model.removeEntry("ann");
		assertEquals(1, model.history.size());
		assertEquals("cid", model.history.elementAt(0));
		model.removeEntry("cid");
		// Repeated under the pause flag from an emptied history: removing an absent name must not
		// fail, and a duplicate add still counts once.
		InputScreen.isPaused = true;
		try {
			model.history.removeAllElements();
			model.removeEntry("ann");
			model.addEntry("ann");
			model.addEntry("ann");
			assertEquals(1, model.history.size(), "while paused too, from an empty history");
			model.removeEntry("ann");
			assertEquals(0, model.history.size());
		} finally {
			InputScreen.isPaused = false;
		}
	}

	@Test
	void channelListLaysOutAndRebuildsWhenAChannelIsRemoved() {
		MenuModel model = MenuModel.getInstance();
		// A channel and a history name called gone are made so its removal through the list can be
		// checked in both places.
		MessageLog gone = model.createItem("gone");
		model.addEntry("gone");
		ListScreen list = new ListScreen();
		Vector items = new Vector();
		items.addElement(new Widget("a very long channel name", null, 12001, new Integer(0)));
		items.addElement(new Widget("b", null, 12001, new Integer(1)));
		list.setItems(items);
		assertTrue(list.active);
		// left centres 2 * 60 pixels on the screen, so a 240-wide screen gives 60; top sits 60
		// pixels plus the header height and one above the bottom.
		assertEquals((Screen.screenWidth - 2 * 60) / 2, list.left);
		assertEquals(Screen.screenHeight - 60 - (GuiPainter.headerHeight + 1), list.top);
		assertNotNull(((Widget) items.elementAt(0)).lines, "a label wider than a cell is split");
		assertNull(((Widget) items.elementAt(1)).lines);

		// Event 1000 with the channel as data removes it from entries and history and refills the
		// same Vector passed to setItems.
		list.onEvent(1000, gone);
		assertFalse(model.entries.contains(gone));
		assertFalse(model.history.contains("gone"));
		// One widget per remaining channel, each with action 12001 and its index as data, then two
		// more widgets with actions 12006 and 12008.
		assertEquals(model.entries.size() + 2, items.size());
		for (int i = 0; i < model.entries.size(); i++) {
			Widget item = (Widget) items.elementAt(i);
			assertEquals(((MessageLog) model.entries.elementAt(i)).name, item.label);
			assertEquals(12001, item.actionId);
			assertEquals(new Integer(i), item.data);
		}
		assertEquals(12006, ((Widget) items.elementAt(items.size() - 2)).actionId);
		assertEquals(12008, ((Widget) items.elementAt(items.size() - 1)).actionId);
	}
}
