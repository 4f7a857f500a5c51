/*
 * Checks game rules and helper code on objects built by hand, after Program.game has put the
 * program in the game so static state such as the client player exists. The post and slot helpers
 * fill only the fields the tests read. Expected values are worked examples of each routine's
 * arithmetic: per-tag level scaling, reputation tiers, item heights and resource ids, sprite
 * velocities, value formatting, tile clipping, string helpers, table-based trigonometry and
 * bitmap-font layout.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Items, registries, text and maths the jobs rest on. */
class RulesTest {

	@BeforeAll
	static void start() throws Exception {
		Program.game();
	}

	/**
	 * Builds a post whose author has the given reputation and trust; every other field keeps its
	 * default.
	 */
	static Post post(int reputation, int trust) {
		Post post = new Post();
		post.author = new Author();
		post.author.reputation = reputation;
		post.author.trust = trust;
		return post;
	}

	/**
	 * Builds a slot holding a fresh tag with the given id and the given amount.
	 */
	static Slot slot(int tag, int amount) {
		Slot slot = new Slot();
		slot.tag = new Tag();
		slot.tag.id = tag;
		slot.amount = amount;
		return slot;
	}

	@Test
	void levellingScalesAmountsByTag() {
		Post post = post(0, 0);
		post.level = 2;
		post.entries = new Vector();
		int[] tags = { 6, 9, 14, 25, 16, 30 };
		for (int i = 0; i < tags.length; i++) {
			post.entries.addElement(slot(tags[i], 100));
		}
		// Levelling from 2 to 5 returns a new post; every slot starts at 100 and the result
		// depends on the tag, so tag 25 reaches 550 while tag 30 stays at 100.
		Post levelled = post.applyLevel(5);
		int[] expected = { 145, 130, 115, 550, 109, 100 };
		for (int i = 0; i < tags.length; i++) {
			assertEquals(expected[i], ((Slot) levelled.entries.elementAt(i)).amount, "tag " + tags[i]);
			// The original's slots keep 100, so the levelled post must hold slots of its own.
			assertEquals(100, ((Slot) post.entries.elementAt(i)).amount, "the original keeps its amounts");
		}
		assertEquals(5, levelled.level);
		// Only the returned post is marked selected.
		assertTrue(levelled.selected);
		assertFalse(post.selected);
	}

	@Test
	void tierBandsAndStatePredicates() {
		// Each pair is a reputation and its expected tier; the bands do not rise from 0, since 0
		// gives 16 like 60 while 5 gives 4.
		int[][] bands = { { 5, 4 }, { 0, 16 }, { 20, 8 }, { 45, 12 }, { 59, 14 }, { 60, 16 } };
		for (int i = 0; i < bands.length; i++) {
			assertEquals(bands[i][1], post(bands[i][0], 0).getTier(), "reputation " + bands[i][0]);
		}
		// Reputation 45 and trust 7 at level 12 make the level, size and flag predicates hold as
		// asserted.
		Post post = post(45, 7);
		post.level = 12;
		assertTrue(post.matchesLevel());
		assertTrue(post.isLarge() && !post.isSmall() && !post.isFirst() && post.hasFlag());
		// State 14 counts as paused and closed but not active; state 4 is active and not closed.
		post.state = 14;
		assertTrue(post.isPaused() && post.isClosed() && !post.isActive());
		post.state = 4;
		assertTrue(post.isActive() && !post.isClosed());
		// Three days and five seconds back gives 3 whole days; a zero timestamp gives the
		// unknown-time string.
		post.timestamp = System.currentTimeMillis() - (3 * 86400000L + 5000);
		assertEquals("3 " + Strings.daysAgo, post.timeAgo());
		post.timestamp = 0;
		assertEquals(Strings.unknownTime, post.timeAgo());
	}

	@Test
	void itemSlotsFindTheirOwners() {
		AssetLoader player = AssetLoader.client();
		// An ItemSlot built with owner id 3 resolves to the client player, whose currentId is 3.
		player.currentId = 3;
		AssetLoader trader = new AssetLoader();
		trader.id = 7;
		// Emptied so the trader with id 7 is the only other owner that can match.
		Callback.actors.removeAllElements();
		Callback.actors.addElement(trader);
		ItemSlot own = new ItemSlot(3, (byte) 2, "own", true);
		ItemSlot sold = new ItemSlot(7, (byte) 6, "sold", false);
		assertSame(player, own.owner);
		assertSame(trader, sold.owner);
		// The height follows the byte argument: 2 gives 1181 and 6 gives 1119.
		assertEquals(1181, own.height);
		assertEquals(1119, sold.height);
		AssetLoader newTrader = new AssetLoader();
		newTrader.id = 7;
		Callback.actors.removeAllElements();
		Callback.actors.addElement(newTrader);
		Callback.slots.removeAllElements();
		Callback.slots.addElement(own);
		Callback.slots.addElement(sold);
		// Owners are looked up again for every slot in Callback.slots, so the sold slot moves to
		// the new actor with the same id.
		ItemSlot.refreshOwners();
		assertSame(player, own.owner);
		assertSame(newTrader, sold.owner);
		// Releasing id 7 leaves the sold slot with no owner.
		ItemSlot.releaseOwner(7);
		assertNull(sold.owner);
		// The constructor with the byte first gives 645 for 4; LabelSpec gives resource id 1119
		// for 6 and 0 for 9.
		assertEquals(645, new ItemSlot((byte) 4, 10, "x", 1).height);
		assertEquals(1119, new LabelSpec(6, 0, 0, "x", 10, false).resourceId);
		assertEquals(0, new LabelSpec(9, 0, 0, "x", 10, false).resourceId);
	}

	@Test
	void registriesAndSpriteMotion() {
		TimerBar bar = new TimerBar();
		bar.delay = 42;
		// The bar is found again by its delay, which serves as the registry key.
		RecordRegistry.register(bar);
		assertSame(bar, RecordRegistry.find((short) 42));
		Author author = new Author();
		author.id = 5;
		author.code = 9;
		ObjectRegistry.register(author);
		assertEquals(9, ObjectRegistry.getCode((short) 5));
		Sprite2 thrown = new Sprite2((short) 1, (short) 5, 100, 50, 59, 10);
		// Built for author id 5, the sprite takes the registered author as its appearance.
		assertSame(author, thrown.appearance);
		assertEquals(-11, thrown.velX, "a quarter of -41, rounded down");
		// Moving to 79, 30 sets velocities of 5 and -5 and state 2.
		thrown.moveTo(79, 30);
		assertEquals(5, thrown.velX);
		assertEquals(-5, thrown.velY);
		assertEquals(2, thrown.state);
	}

	@Test
	void resourceKeyFormatsItsValueOnce() {
		ResourceKey key = new ResourceKey();
		key.info = new Info();
		key.info.type = 62;
		key.info.format = "speed #%";
		// For type 62 the value 1500 appears as 1.5 in place of the #.
		key.value = 1500;
		assertEquals("speed 1.5%", key.getKey());
		key.value = 2000;
		// The first formatted text is kept, so a later change of value does not show.
		assertEquals("speed 1.5%", key.getKey(), "kept");
		ResourceKey plain = new ResourceKey();
		plain.info = new Info();
		// Without type 62 the raw value fills every # in the format.
		plain.info.format = "# of #";
		plain.value = 7;
		assertEquals("7 of 7", plain.getKey());
	}

	@Test
	void tiledImageDrawsWholeRowsOnly() {
		// Rows 32 to 63 are red and rows 64 to 99 blue, so with 32-pixel tiles tile 1 is red and
		// tile 2 blue.
		Image tiles = Image.createImage(8, 100);
		Graphics t = tiles.getGraphics();
		t.setColor(0xff0000);
		t.fillRect(0, 32, 8, 32);
		t.setColor(0x0000ff);
		t.fillRect(0, 64, 8, 36);
		TiledImage tiled = new TiledImage(tiles, 8, 32);
		Image out = Image.createImage(8, 8);
		tiled.drawTile(1, 0, 0, 0, 0, new Canvas2(out.getGraphics()));
		assertEquals(0xff0000, Program.pixel(out, 4, 4));
		out = Image.createImage(8, 8);
		tiled.drawTile(3, 0, 0, 0, 0, new Canvas2(out.getGraphics()));
		// Tile 3 would need rows 96 to 127 of a 100-row image, so nothing is drawn and the fresh
		// image stays white.
		assertEquals(0xffffff, Program.pixel(out, 4, 4), "the leftover rows are never drawn");
	}

	@Test
	void textHelpers() {
		assertEquals("a+b+c", TextUtil.replaceAll("a-b-c", "-", "+"));
		// An empty search string leaves the text unchanged.
		assertEquals("abc", TextUtil.replaceAll("abc", "", "+"));
		String[] parts = TextUtil.split("a,b,,c", ",");
		// An empty piece between two adjacent separators is kept.
		assertArrayEquals(new String[] { "a", "b", "", "c" }, parts);
		assertArrayEquals(new String[] { "abc" }, TextUtil.split("abc", ","));
		assertArrayEquals(new String[] { "x", "y" }, Trig.split("x;y", ";", 0));
		assertEquals("1234567", TextUtil.formatThousands("1234567"));
		assertEquals("", TextUtil.formatThousands(""));
		// Two figures are joined: 2 days 5 hours gives 25, 3 hours 2 minutes gives 32, 12 minutes
		// 5 seconds gives 125, and 7 seconds gives 07.
		assertEquals("2" + "5", TextUtil.formatDuration(2 * 86400 + 5 * 3600));
		assertEquals("32", TextUtil.formatDuration(3 * 3600 + 2 * 60 + 5));
		assertEquals("125", TextUtil.formatDuration(12 * 60 + 5));
		assertEquals("0" + "7", TextUtil.formatDuration(7));
		assertTrue(TextUtil.isBlank(" ") && !TextUtil.isBlank("a"));
		// The body begins with a four-byte length of 2, followed by the two bytes returned.
		DataFile packet = new DataFile((byte) 9, new byte[] { 0, 0, 0, 2, 4, 5 });
		assertArrayEquals(new byte[] { 4, 5 }, TextUtil.readBytes(packet));
	}

	@Test
	void trigTablesAndAngles() {
		// Angles are in degrees and results are scaled by 1024, so 30 degrees gives 512 and signs
		// follow the quadrants.
		assertEquals(512, Trig.sin(30));
		assertEquals(512, Trig.sin(150));
		assertEquals(-512, Trig.sin(210));
		assertEquals(-512, Trig.sin(330));
		assertEquals(512, Trig.cos(60));
		assertEquals(-512, Trig.cos(120));
		assertEquals(-512, Trig.cos(240));
		assertEquals(512, Trig.cos(300));
		// The first argument acts as x and the second as y, with whole degrees from 0 to 359: (0,
		// 5) gives 90 and (0, -5) gives 270.
		assertEquals(45, Trig.atan2(10, 10));
		assertEquals(135, Trig.atan2(-10, 10));
		assertEquals(225, Trig.atan2(-10, -10));
		assertEquals(315, Trig.atan2(10, -10));
		assertEquals(90, Trig.atan2(0, 5));
		assertEquals(270, Trig.atan2(0, -5));
		// Angles wrap into 0 to 359: -15 gives 345 and 370 gives 10.
		assertEquals(345, Trig.normalizeAngle(-15));
		assertEquals(10, Trig.normalizeAngle(370));
		assertEquals(5, Trig.distance(0, 0, 3, 4));
		assertEquals(6, Trig.cosScaled(0, 6));
	}

	@Test
	void fontsMeasureWrapAndDrawPlaceholderCells() {
		// The wide font takes 6 pixels per glyph here and the outline font 5.
		assertEquals(18, BitmapFont.fontWide.measureWidth("abc"));
		assertEquals(15, BitmapFont.fontOutline.measureWidth("abc"), "the outline font overlaps a pixel");
		// At 40 pixels two 18-pixel words and a space need 42, so each word gets its own line, and
		// the newline puts d on its own.
		Vector lines = BitmapFont.fontWide.wrapText("aaa bbb ccc\nd", 40);
		assertEquals(4, lines.size());
		assertEquals("aaa", lines.elementAt(0));
		assertEquals("bbb", lines.elementAt(1));
		assertEquals("ccc", lines.elementAt(2));
		assertEquals("d", lines.elementAt(3));
		// Five 6-pixel glyphs fill 30 pixels, so the unbroken word splits every five letters.
		lines = BitmapFont.fontWide.wrapText("abcdefghijkl", 30);
		assertEquals("[abcde, fghij, kl]", lines.toString(), "a word without a space breaks where it must");
		assertEquals("[a, b, c]", BitmapFont.fontWide.wrapText("abc", 3).toString(), "a glyph wider than the line");
		Image out = Image.createImage(40, 20);
		Graphics g = out.getGraphics();
		g.setColor(0);
		g.fillRect(0, 0, 40, 20);
		// Two 6-pixel cells total 12 pixels, so centring on x 20 starts them at 14, leaving pixel
		// 12 black.
		BitmapFont.fontWide.drawText(new Canvas2(g), "ab", 20, 2, 2);
		assertEquals(0xffffff, Program.pixel(out, 15, 5), "centred: the cells start at 14");
		assertEquals(0, Program.pixel(out, 12, 5));
	}
}
