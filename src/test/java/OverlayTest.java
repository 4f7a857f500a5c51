/*
 * Drives popups, dialogs and speech bubbles over the game stage that Program.game sets up,
 * pressing keys and stepping frames by hand. The recorder listener keeps the last event code it
 * receives, so tests can tell which widget fired. After each test the menu, popup and dialog slots
 * of Screen are emptied so an overlay left open cannot catch the next test's keys.
 */
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Popups, dialogs with text fields, the message dialog, and speech bubbles. */
class OverlayTest {

	/**
	 * Last code handed to the recorder; zero until a widget fires.
	 */
	int event;

	EventListener recorder = new EventListener() {
		public void onEvent(int code, Object arg) {
			event = code;
		}
	};

	@BeforeAll
	static void start() throws Exception {
		Program.game();
	}

	@AfterEach
	void clear() {
		Screen.menu = null;
		Screen.popup = null;
		Screen.dialog = null;
	}

	@Test
	void noticeClosesWhenItsTimerRunsOut() {
		TextPopup popup = new TextPopup();
		popup.show();
		// Set after show; with 4 the popup is still up after two frames and gone after the third.
		popup.timer = 4;
		assertSame(popup, Screen.popup);
		Program.frames(2);
		assertSame(popup, Screen.popup);
		Program.frame();
		assertNull(Screen.popup);
	}

	@Test
	void singleFieldDialogTakesTypedKeysAndItsSoftKeys() {
		SingleFieldDialog dialog = new SingleFieldDialog();
		// With 3 as the limit only abc of abcd fits, and key 8 then deletes the c.
		dialog.show("Your name?", new Widget("OK", recorder, 4242, null), 3);
		assertSame(dialog, Screen.menu);
		Program.key('a');
		Program.key('b');
		Program.key('c');
		Program.key('d');
		Program.key(8);
		assertEquals("ab", dialog.field.getText(), "at most three, then one deleted");
		// Fire triggers the OK widget, whose listener records 4242.
		Program.key(-5);
		Program.frame();
		assertEquals(4242, event);
		Program.key(-6); // back closes it
		Program.frame();
		assertNull(Screen.menu);
	}

	@Test
	void twoFieldDialogMovesFocusWithUpDownAndTaps() {
		TwoFieldDialog dialog = new TwoFieldDialog();
		dialog.setFields("User", "Password");
		dialog.show("Log in", new Widget("Back", recorder, 1, null), new Widget("OK", recorder, 2, null), 8, 8);
		Program.key('u');
		// Down moves focus to the second field once a frame has run, so the p lands there.
		Program.key(-2);
		Program.frame();
		Program.key('p');
		assertEquals("u", dialog.firstField.getText());
		assertEquals("p", dialog.secondField.getText());
		assertTrue(dialog.secondField.focused);
		// Up moves focus back to the first field.
		Program.key(-1);
		Program.frame();
		assertTrue(dialog.firstField.focused);
		Program.tap(dialog.secondField.x + 2, dialog.secondField.y + 2);
		Program.frames(2); // the tap picks the field, the next frame focuses it
		assertTrue(dialog.secondField.focused);
		// Fire now triggers the second widget, the one with code 2.
		Program.key(-5);
		Program.frame();
		assertEquals(2, event);
	}

	@Test
	void messageDialogShowsOverTheStageUntilASoftKey() {
		TextUtil.showDialog("Server busy", (short) 7);
		// The dialog is shown at once, before any frame runs.
		assertTrue(Screen.dialog.shown);
		Program.frame();
		// Key -7 closes it at the next frame.
		Program.key(-7);
		Program.frame();
		assertNull(Screen.dialog);
	}

	@Test
	void bubbleFollowsItsOwnerAndExpires() throws Exception {
		AssetLoader owner = new AssetLoader();
		owner.x = 40;
		owner.y = 60;
		// create attaches the bubble to its owner, whose position it then follows.
		MessageBubble bubble = MessageBubble.create("Hello there", 5, owner);
		assertSame(bubble, owner.bubble);
		owner.x = 90;
		Program.frame();
		assertTrue(Effect2.visibleEffects.contains(bubble));
		// anchorX is private, so it is read by reflection; after one frame it holds the owner's
		// new x of 90.
		java.lang.reflect.Field anchor = MessageBubble.class.getDeclaredField("anchorX");
		anchor.setAccessible(true);
		assertEquals(90, anchor.getInt(bubble));
		// Five frames after create, the bubble is gone from the effects list.
		Program.frames(4);
		assertFalse(Effect2.effects.contains(bubble));
	}

	@Test
	void bubblePagesOnAndClearsItsOwnerAfterTheLast() {
		AssetLoader owner = new AssetLoader();
		MessageBubble first = MessageBubble.create("one", 3, owner);
		// Two pages are set by hand and the bubble made current, so event 8000 can move to page 1.
		first.pages = new String[] { "one", "two" };
		MessageBubble.current = first;
		Program.frame();
		// Event 8000 replaces the current bubble with a new one for the next page and gives it to
		// the owner.
		first.onEvent(8000, null);
		MessageBubble second = MessageBubble.current;
		assertNotSame(first, second);
		assertEquals(1, second.pageIndex);
		assertSame(second, owner.bubble);
		Program.frames(2);
		assertFalse(Effect2.effects.contains(first), "the old page goes once its owner holds the new one");
		assertTrue(Effect2.effects.contains(second), "the new page is shown for the whole time");
		// On the last page the same event clears both the current bubble and the owner's, and the
		// next frame drops it from the effects.
		second.onEvent(8000, null);
		assertNull(MessageBubble.current);
		assertNull(owner.bubble);
		Program.frame();
		assertFalse(Effect2.effects.contains(second));
	}
}
