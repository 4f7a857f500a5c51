/*
 * Keeps a fixed set of moving particles near the camera, moving them each frame in update and
 * painting them in draw. The kind chosen at construction selects one of two behaviours, and for
 * any other kind draw and update do nothing. Positions are held in tenths of a pixel and become
 * screen pixels by dividing by ten and subtracting the camera. Particles that leave the visible
 * band are recycled by respawn instead of being removed, so the list always holds count entries.
 * The sprite sheets are static, so every layer of the same kind shares one.
 */
import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class ParticleLayer extends Effect2 {
	/**
	 * Built by the first kind-1 constructor call and reused by later ones; smallSprites is the
	 * same for kind 3.
	 */
	private static TiledImage largeSprites;
	private static TiledImage smallSprites;
	private static Image smallImage;
	private static Image largeImage;
	private byte kind = 0;
	private int count = 0;
	/**
	 * Holds one Cursor per particle; draw and update index it from 0 to count - 1.
	 */
	private Vector items = new Vector();

	static {
		new Stats();
		smallImage = Screen.loadImage(decode(""));
		largeImage = Screen.loadImage(decode(""));
	}

	// strings are stored masked with two XOR layers
	private static String decode(String masked) {
		// Each character is XORed with a key picked by its index modulo 5, first with the five
		// keys below and then with the second set.
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 52;
					break;
				case 1:
					key = 56;
					break;
				case 2:
					key = 72;
					break;
				case 3:
					key = 92;
					break;
				default:
					key = 62;
					break;
			}

			chars[i] = (char) (chars[i] ^ key);
		}

		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 28;
					break;
				case 1:
					key = 10;
					break;
				case 2:
					key = 23;
					break;
				case 3:
					key = 27;
					break;
				default:
					key = 46;
					break;
			}

			chars[i] = (char) (chars[i] ^ key);
		}

		return new String(chars);
	}

	public ParticleLayer(byte kind, int count) {
		super();
		this.kind = kind;
		switch (kind) {
			case 1:
				// this kind always creates ten particles
				count = 10;
				if (largeSprites == null) {
					largeSprites = new TiledImage(largeImage, 16, 10);
				}
				break;
			case 3:
				if (smallSprites == null) {
					smallSprites = new TiledImage(smallImage, 5, 5);
				}
				break;
			default:
				break;
		}
		// Assigned after the switch so kind 1 keeps ten whatever was passed in.
		this.count = count;

		for (int i = 0; i < count; i++) {
			// Spawn x starts 20 pixels left of the camera and steps in fives across the width plus
			// 40. Spawn y steps in fives over the screen height from 20 above the camera, and both
			// are multiplied by ten into stored units.
			Cursor particle = new Cursor((Callback.cameraX - 20 + Trig.randomInt((Screen.screenWidth + 40) / 5) * 5) * 10,
					(Callback.cameraY - 20 + Trig.randomInt(Screen.screenHeight / 5) * 5) * 10);
			// Kind 3 takes its depth from randomInt(3) and other kinds from randomInt(4); respawn
			// keeps the same split.
			if (kind == 3) {
				particle.depth = Trig.randomInt(3);
			} else {
				particle.depth = Trig.randomInt(4);
			}

			// The period is 16 plus a multiple of four, so period / 4 divides it exactly and tick
			// / (period / 4) in draw picks one of four steps; for period 20 and tick 13 that is 13
			// / 5 = 2.
			particle.period = 16 + (Trig.randomInt(3) << 2);
			particle.dx = Trig.randomRange(-1, 1);
			particle.tick = Trig.randomInt(particle.period);
			this.items.addElement(particle);
		}
	}

	public final void draw(Canvas2 g) {
		// Undoes any translation so coordinates are screen pixels, and lets the clip reach 200
		// pixels above the screen so particles entering from above still show.
		g.translate(-g.getTranslateX(), -g.getTranslateY());
		g.setClip(0, -200, Screen.screenWidth, 200 + Screen.screenHeight);
		switch (this.kind) {
			case 1:
				for (int i = 0; i < this.count; i++) {
					Cursor particle = (Cursor) this.items.elementAt(i);
					largeSprites.drawTile(particle.tick / (particle.period / 4), particle.x / 10 - Callback.cameraX,
							particle.y / 10 - Callback.cameraY, 0, 3, g);
				}
				return;
			case 3:
				for (int i = 0; i < this.count; i++) {
					Cursor particle = (Cursor) this.items.elementAt(i);
					// Depth 0 particles are moved by update but never drawn.
					if (particle.depth > 0) {
						Callback.refresh();
						if (Stats.instance == null) {
							Stats.instance = new Stats();
						}

						// Horizontal parallax: depth 2 gives 0 - cameraX, the full camera shift,
						// while depth 1 follows only five sixths of it; with cameraX 600, depth 1
						// yields 100 - 600 = -500.
						int offset = Callback.cameraX * ((2 - particle.depth) * 20) / 120 - Callback.cameraX;
						smallSprites.drawTile(particle.depth, offset + particle.x / 10, particle.y / 10 - Callback.cameraY, 2, 0, g);
					}
				}
				return;
			default:
				return;
		}
	}

	public final void update() {
		switch (this.kind) {
			case 1:
				for (int i = 0; i < this.count; i++) {
					Cursor particle = (Cursor) this.items.elementAt(i);
					// Falls one pixel per update and drifts dx pixels sideways.
					particle.y += 10;
					particle.x += particle.dx * 10;
					particle.tick++;
					// Wrapping tick keeps the tile index in draw below four.
					if (particle.tick >= particle.period) {
						particle.tick = 0;
					}

					// The cutoff sits (3 - depth) * 40 pixels above the screen bottom, so depth 3
					// reaches the bottom edge and depth 0 stops 120 pixels higher.
					if (particle.y / 10 > Callback.cameraY + Screen.screenHeight - (3 - particle.depth) * 40
							|| particle.x / 10 < Callback.cameraX - Screen.marginX
							|| particle.x / 10 > Callback.cameraX + Screen.screenWidth + Screen.marginX) {
						if (particle.y / 10 > 24) {
							int splashX = particle.x / 10 + Callback.cameraX;
							int splashY = particle.y / 10 + Callback.cameraY;
							new Cursor(splashX, splashY).period = 200;
							Trig.randomInt(4);
							new Effect();
						}

						// Recycled in place, keeping its dx, period and tick.
						respawn(particle);
					}
				}
				return;
			case 3:
				for (int i = 0; i < this.count; i++) {
					Cursor particle = (Cursor) this.items.elementAt(i);
					// Nearer layers fall faster: depth 0 moves 0.5 pixel and depth 2 moves 1.5
					// pixels per update, and x grows by (depth + 1) * 2 tenths.
					particle.y += (particle.depth + 1) * 5;
					particle.x += particle.depth + 1 << 1;
					if (particle.y / 10 > Callback.cameraY + Screen.screenHeight - (3 - particle.depth) * 30) {
						respawn(particle);
					}

					// wrap around horizontally, taking the depth's parallax into account
					int parallax = Callback.cameraX * ((2 - particle.depth) * 20) / 120;
					if (particle.x / 10 + parallax < Callback.cameraX - 10) {
						// Shifts by the screen width plus 20 pixels, the distance between the two
						// limits, so the particle reappears at the opposite side.
						particle.x += (Screen.screenWidth + 20) * 10;
					}

					if (particle.x / 10 + parallax > Callback.cameraX + Screen.screenWidth + 10) {
						particle.x -= (Screen.screenWidth + 20) * 10;
					}
				}
				return;
			default:
				return;
		}
	}

	/**
	 * Starts spawnOffsetY above the camera instead of the constructor's fixed 20 and draws a new
	 * depth; dx, period and tick are left unchanged.
	 */
	private void respawn(Cursor particle) {
		particle.x = (Callback.cameraX - 20 + Trig.randomInt((Screen.screenWidth + 40) / 5) * 5) * 10;
		particle.y = (Callback.cameraY - Screen.spawnOffsetY + Trig.randomInt(Screen.screenHeight / 5) * 5) * 10;
		if (this.kind == 3) {
			particle.depth = Trig.randomInt(3);
			return;
		}

		particle.depth = Trig.randomInt(4);
	}
}
