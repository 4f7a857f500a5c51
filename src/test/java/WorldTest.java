/*
 * Runs world objects (frame effects, homing missiles, particle layers, chasers, homing sprites,
 * lock indicators, a cooldown bar and map units) through Program.frame, the game's loop, and
 * checks where each one ends. Effect2.effects, Callback.actors and Callback.units are static
 * lists, and the player returned by Program.game is shared across tests. Before each test, clear
 * empties those lists and puts the player back at (100, 100) with phase 0 and no path. Most tests
 * step frames in a capped loop until a list empties or a field turns null.
 */
import static org.junit.jupiter.api.Assertions.*;

import javax.microedition.lcdui.Image;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Effects, chasers, homing sprites, lock indicators, cooldowns and map units, run by the loop. */
class WorldTest {

	/**
	 * Built once by Program.game. Tests that change it (selection, phase, path) must set it back
	 * or rely on clear.
	 */
	static AssetLoader player;

	@BeforeAll
	static void start() throws Exception {
		player = Program.game();
	}

	@BeforeEach
	void clear() {
		Effect2.effects.removeAllElements();
		Callback.actors.removeAllElements();
		Callback.units.removeAllElements();
		player.x = 100;
		player.y = 100;
		player.phase = 0;
		player.path = null;
	}

	/**
	 * Helper that builds a bare actor at a world position, with no other fields set.
	 */
	static AssetLoader actor(int x, int y) {
		AssetLoader actor = new AssetLoader();
		actor.x = x;
		actor.y = y;
		return actor;
	}

	@Test
	void frameEffectAtAPointPlaysItsRepeatsAndEnds() {
		FrameEffect.spawnAt(3, 100, 100, 2);
		int frames = 0;
		// The frame cap of 100 keeps an effect that never ends from hanging the test.
		while (!Effect2.effects.isEmpty() && frames < 100) {
			Program.frame();
			frames++;
		}
		// The last argument of spawnAt was 2, and the effect is gone after 16 frames.
		assertEquals(16, frames, "two runs of eight frames");
	}

	@Test
	void frameEffectFollowingEndsWhenItsTargetLeavesTheWorld() {
		AssetLoader target = actor(110, 90);
		Callback.actors.addElement(target);
		// While the target stays in Callback.actors, the effect outlives the twelve frames. After
		// the target is removed, twelve frames are enough to drop it.
		FrameEffect.spawnFollowing(3, target, 1000);
		Program.frames(12);
		assertEquals(1, Effect2.effects.size());
		Callback.actors.removeElement(target);
		Program.frames(12);
		assertTrue(Effect2.effects.isEmpty());
	}

	@Test
	void timedFrameEffectEndsAfterItsTime() throws Exception {
		AssetLoader target = actor(110, 90);
		Callback.actors.addElement(target);
		FrameEffect.spawnTimed(3, target, 1);
		Program.frames(3);
		assertEquals(1, Effect2.effects.size());
		// The effect runs on wall-clock time, so sleeping 1100 ms passes the 1 given to spawnTimed
		// before the next frame checks it.
		Thread.sleep(1100);
		Program.frame();
		assertTrue(Effect2.effects.isEmpty());
	}

	@Test
	void homingMissilesReachTheirTargets() {
		final int[] hit = new int[1];
		AssetLoader target = new AssetLoader() {
			// Records the power of the hit, so the test can tell that the missile reached this
			// target.
			public void onHit(int power, int radius, boolean fromPlayer, int kind) {
				hit[0] = power;
			}
		};
		target.x = 160;
		target.y = 40;
		// The assertion below expects the 25 passed here to arrive as the hit's power.
		HomingMissile.spawn(60, 120, false, (byte) 1, 114, 25, 3, target);
		AssetLoader marker = actor(20, 20);
		// This overload takes only a start point and a target; arrival is seen through the
		// target's done flag.
		HomingMissile.spawn(120, 140, marker);
		for (int i = 0; i < 70 && !Effect2.effects.isEmpty(); i++) {
			Program.frame();
		}
		// Both missiles must have reached their targets within 70 frames, and each was then
		// removed from the effects.
		assertEquals(25, hit[0]);
		assertTrue(marker.done);
		assertTrue(Effect2.effects.isEmpty());
	}

	@Test
	void particlesFallAndComeBack() {
		ParticleLayer rain = new ParticleLayer((byte) 1, 10);
		ParticleLayer snow = new ParticleLayer((byte) 3, 12);
		Effect2.effects.addElement(rain);
		Effect2.effects.addElement(snow);
		Program.frames(200);
		// still there, and every particle is back within reach of the view
		assertEquals(2, Effect2.effects.size());
		java.util.Vector items;
		try {
			java.lang.reflect.Field field = ParticleLayer.class.getDeclaredField("items");
			field.setAccessible(true);
			items = (java.util.Vector) field.get(snow);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		for (int i = 0; i < items.size(); i++) {
			Cursor particle = (Cursor) items.elementAt(i);
			// Particle coordinates are stored in tenths, so y / 10 is the world y that is compared
			// with the bottom of the view.
			assertTrue(particle.y / 10 <= Callback.cameraY + Screen.screenHeight, "respawned above the bottom");
		}
	}

	@Test
	void rainOfAnyCountMovesAllItsDrops() throws Exception {
		ParticleLayer rain = new ParticleLayer((byte) 1, 20);
		Effect2.effects.addElement(rain);
		java.lang.reflect.Field field = ParticleLayer.class.getDeclaredField("items");
		field.setAccessible(true);
		java.util.Vector items = (java.util.Vector) field.get(rain);
		for (int i = 0; i < items.size(); i++) {
			Cursor drop = (Cursor) items.elementAt(i);
			// Every drop is placed in tenths at the top edge of the view, so that none is
			// respawned during the next frame.
			drop.x = (Callback.cameraX + 50) * 10;
			drop.y = Callback.cameraY * 10;
		}
		Program.frame();
		for (int i = 0; i < items.size(); i++) {
			// After one frame each drop has fallen by 10 tenths, one world unit. Checking every
			// index confirms that all 20 drops moved.
			assertEquals(Callback.cameraY * 10 + 10, ((Cursor) items.elementAt(i)).y, "drop " + i);
		}
		Program.frames(100);
		assertTrue(Effect2.effects.contains(rain));
	}

	@Test
	void chasersReachTheirTargetOrRiseAway() {
		AssetLoader target = actor(100, 100);
		// One chaser has a target; the one without a target is expected to rise away. Both must
		// leave Callback.entities within 200 frames.
		Chaser chaser = new Chaser(20, 200, target);
		Chaser wave = new Chaser(60, 40);
		Callback.entities.addElement(chaser);
		Callback.entities.addElement(wave);
		for (int i = 0; i < 200 && !Callback.entities.isEmpty(); i++) {
			Program.frame();
		}
		assertTrue(Callback.entities.isEmpty());
		// Tolerance is 10 horizontally and 20 vertically around the target at (100, 100).
		assertTrue(Math.abs(chaser.posX - 100) < 10 && Math.abs(chaser.posY - 100) < 20, "ended at its target");
	}

	@Test
	void homingSpriteReachesThePlayer() {
		HomingSprite sprite = new HomingSprite();
		Callback.sprites.addElement(sprite);
		for (int i = 0; i < 100 && !Callback.sprites.isEmpty(); i++) {
			Program.frame();
		}
		assertTrue(Callback.sprites.isEmpty());
	}

	@Test
	void lockIndicatorReachesItsTargetAndRetargets() {
		AssetLoader owner = actor(0, 0);
		AssetLoader first = actor(120, 80);
		AssetLoader second = actor(30, 160);
		Callback.actors.addElement(first);
		Callback.actors.addElement(second);
		owner.targetLoader = second;
		// With autoRetarget on, the owner picks a new target once the indicator has arrived. The
		// test expects the first actor in Callback.actors that is not the current target.
		owner.autoRetarget = true;
		Sprite lock = new Sprite(owner, new Scene());
		// stepCount of 100 is the value both lock tests set before running the indicator.
		lock.stepCount = 100;
		owner.lockIndicator = lock;
		for (int i = 0; i < 100 && owner.lockIndicator != null; i++) {
			// Only owner.update runs here, not the frame loop, so the indicator moves through its
			// owner's update.
			owner.update();
		}
		assertNull(owner.lockIndicator);
		assertSame(first, owner.targetLoader, "aims at the first other actor");
	}

	@Test
	void thePlayersLockIndicatorMovesAndShowsInTheWorld() {
		Callback.refresh();
		player.targetLoader = actor(140, 100);
		Sprite lock = new Sprite(player, new Scene());
		lock.posX = 100;
		lock.posY = 100;
		lock.stepCount = 100;
		player.lockIndicator = lock;
		Image picture = Program.frame();
		// After one frame the indicator lies strictly between its start x of 100 and the target's
		// x of 140.
		assertTrue(lock.posX > 100 && lock.posX < 140, "on its way: " + lock.posX);
		// World position minus the camera gives the screen pixel, which must be the indicator's
		// white.
		assertEquals(0xffffff, Program.pixel(picture, lock.posX - Callback.cameraX, lock.posY - Callback.cameraY));
		for (int i = 0; i < 100 && player.lockIndicator != null; i++) {
			Program.frame();
		}
		assertNull(player.lockIndicator, "released at its target");
	}

	@Test
	void cooldownBarCoversItsIconUntilTheTimeIsUp() {
		TimerBar bar = new TimerBar();
		bar.menu = new MenuData();
		bar.total = 60000;
		bar.startTime = System.currentTimeMillis();
		Image image = Image.createImage(40, 40);
		bar.draw(20, 20, new Canvas2(image.getGraphics()));
		// With the full 60000 ms still to run, the pixel at (20, 27) is the dark cover 0x333333.
		assertEquals(0x333333, Program.pixel(image, 20, 27));
		// Moving the start back by the whole total makes the time up. The fresh black image then
		// shows only what the icon paints.
		bar.startTime -= 60000;
		image = Image.createImage(40, 40);
		image.getGraphics().setColor(0);
		image.getGraphics().fillRect(0, 0, 40, 40);
		bar.draw(20, 20, new Canvas2(image.getGraphics()));
		assertEquals(0xffffff, Program.pixel(image, 20, 27), "only the icon");
	}

	@Test
	void unitsTakeTheirAnimationFromThePlayerAndDrawByKind() {
		UnitType figure = new UnitType();
		figure.kind = 10;
		figure.name = "guard";
		figure.firstPart = 1;
		figure.secondPart = 2;
		figure.thirdPart = 3;
		UnitType fountain = new UnitType();
		fountain.kind = 13;
		// The fourth argument of GameUnit below picks the type by index: 0 is the figure of kind
		// 10, 1 the fountain of kind 13.
		GameUnit.unitTypes = new UnitType[] { figure, fountain };
		GameUnit guard = new GameUnit(1, 110, 110, 0);
		GameUnit well = new GameUnit(2, 80, 90, 1);
		Callback.units.addElement(guard);
		Callback.units.addElement(well);

		player.phase = 9;
		Program.frame();
		// Phase 9 alone gives the guard no frame set while the player's selection index is still
		// 0.
		assertNull(guard.frameSet, "nothing selected yet");
		player.selection.index = 3;
		Program.frame();
		// With selection index 3 the figure takes frame set 57; the fountain kind never takes one.
		assertSame(Callback.frameSets[57], guard.frameSet);
		assertNull(well.frameSet);

		// resetAll clears the frame set and sets frameIndex to -1, so the next frame picks an
		// animation again.
		GameUnit.resetAll();
		assertNull(guard.frameSet);
		assertEquals(-1, guard.frameIndex);
		player.path = new Cursor();
		player.path.waypoints = new Cursor[2];
		// Step 1 of two waypoints is the last one, which selects frame set 62.
		player.path.step = 1;
		Program.frame();
		assertSame(Callback.frameSets[62], guard.frameSet, "at the end of the path");

		Image picture = Image.createImage(Screen.screenWidth, Screen.screenHeight);
		Canvas2 g = new Canvas2(picture.getGraphics());
		g.setColor(0);
		g.fillRect(0, 0, Screen.screenWidth, Screen.screenHeight);
		// Translating by the camera lets units draw at world coordinates onto a view-sized
		// picture.
		g.translate(-Callback.cameraX, -Callback.cameraY);
		well.draw(g);
		assertEquals(0xffffff, Program.pixel(picture, 80 - Callback.cameraX, 85 - Callback.cameraY), "its sprite");
		int frame = guard.frameIndex;
		Screen.frameCounter = 2;
		guard.draw(g);
		Screen.frameCounter = 3;
		guard.draw(g);
		// Frame counters 2 and 3 move the index by one step in total, wrapping at 8.
		assertEquals((frame + 1) % 8, guard.frameIndex, "advances every second frame");
		// Sets back the shared player's selection so that later tests start from index 0.
		player.selection.index = 0;
	}
}
