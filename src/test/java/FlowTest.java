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
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class FlowTest {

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
		assertEquals(1, in.readInt());
		assertEquals("", in.readUTF());
		assertEquals(1, in.readInt());
		waitFor(SlotScreen.class);
	}
}
