/*
 * Tests the input and drawing core of Screen through GameCanvas, after Program.game has the
 * program in the game. slotOf presses one key and reports which keyPressed slot it set, checking
 * that keyHeld follows press and release. The other tests cover pointer state, hit testing, the
 * blank image given for a missing resource, and choosing an option by tapping the menu.
 */
import static org.junit.jupiter.api.Assertions.*;

import javax.microedition.lcdui.Image;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The screen core: key slots, the pointer's tap and hit test, placeholder images. */
class ScreenTest {

	@BeforeAll
	static void start() throws Exception {
		Program.game();
	}

	static int slotOf(int keyCode) {
		// Cleared first so the slot found is the one this key set.
		Screen.clearInput();
		GameCanvas.instance.keyPressed(keyCode);
		for (int i = 0; i < Screen.keyPressed.length; i++) {
			if (Screen.keyPressed[i]) {
				assertTrue(Screen.keyHeld[i]);
				GameCanvas.instance.keyReleased(keyCode);
				assertFalse(Screen.keyHeld[i]);
				return i;
			}
		}
		// -1 means the key set no slot, as for *.
		return -1;
	}

	@Test
	void deviceKeysFillTheirSlots() {
		// Each pair is a key code and its expected slot: the soft and direction codes, then the
		// digits 2, 6 and 0.
		int[][] slots = { { -1, 2 }, { -3, 4 }, { -4, 6 }, { -2, 8 }, { -5, 5 }, { -6, 12 }, { -7, 13 }, { '2', 2 },
				{ '6', 6 }, { '0', 0 }, { '*', -1 } };
		for (int i = 0; i < slots.length; i++) {
			assertEquals(slots[i][1], slotOf(slots[i][0]), "key " + slots[i][0]);
		}
		Screen.resetInput();
	}

	@Test
	void aTapStaysPressedUntilItsReleaseIsSeen() {
		Screen.clearInput();
		GameCanvas.instance.pointerPressed(30, 40);
		// The last press lies inside a rectangle that includes its left and top edges but not its
		// right and bottom ones: 30, 40 is inside 30, 40, 1, 1 but not inside 20, 30, 10, 10.
		assertTrue(Screen.inBounds(30, 40, 1, 1));
		assertFalse(Screen.inBounds(31, 40, 10, 10));
		assertFalse(Screen.inBounds(20, 30, 10, 10), "the far edges are outside");
		// A reset keeps a press that has not yet been released.
		Screen.resetPointer();
		assertTrue(Screen.pointerPressed && Screen.confirmed);
		assertFalse(Screen.fireKey);
		GameCanvas.instance.pointerDragged(50, 40);
		GameCanvas.instance.pointerReleased(50, 40);
		assertTrue(Screen.fired && Screen.pointerReleased);
		assertFalse(Screen.confirmed, "a drag is no tap");
		Screen.resetPointer();
		assertFalse(Screen.pointerPressed || Screen.pointerReleased || Screen.fired);
	}

	@Test
	void aMissingImageIsABlankPlaceholder() {
		Image image = Screen.loadImage("/no such image.png");
		// The placeholder is 16 pixels wide and white.
		assertEquals(16, image.getWidth());
		assertEquals(0xffffff, Program.pixel(image, 8, 8));
		assertTrue(BitmapFont.fontBold.getHeight() > 0);
	}

	@Test
	void aTapOnAnOptionSelectsItAndMovesOn() throws Exception {
		Strings.selectedOption = 0;
		new MenuScreen().showScreen();
		// Window size and top are worked out by the same screen-size rules the menu uses, so the
		// tap lands 95 pixels below the top, on the second option.
		int width = Screen.screenWidth == 128 || Screen.screenHeight <= 208 ? 126 : 170;
		int height = width == 126 ? 160 : 175;
		int top = Screen.screenHeight / 2 - height / 2 - (Screen.screenHeight <= 250 ? 10 : 0);
		Program.tap(Screen.centerX, top + 50 + 35 + 10);
		Program.frame();
		assertEquals(1, Strings.selectedOption);
		FlowTest.waitFor(SlotScreen.class);
	}
}
