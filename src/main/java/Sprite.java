/**
 * Moves a marker towards whatever the owner is aimed at, with targetLevel taking precedence over
 * targetLoader, and paints it with a frame chosen by the direction to that point. updatePosition
 * eases posX and posY towards a point a quarter of the target's height above its origin. When
 * stepCount runs out, the marker lands inside the target's box, or no target exists, it clears its
 * own state, calls onTargetReleased and lets the owner retarget if autoRetarget is set. draw
 * relies on the targetX and targetY left by the last update.
 */
public final class Sprite {

	/**
	 * Counts down the updates left before release; a value of 0 at the start of an update releases
	 * the marker on that call, since the box test is skipped.
	 */
	public int stepCount = 0;
	public int posX;
	public int posY;
	private int targetX;
	private int targetY;
	private int forceX;
	private int forceY;
	/**
	 * Velocities keep only their low four bits between updates, so they stay between 0 and 15.
	 */
	private int velocityX;
	private int velocityY;
	private AssetLoader owner;
	private Scene scene = null;
	/**
	 * Indexed by the sector found in draw: imageIndexTable picks the frame and frameSizeTable the
	 * value passed on to drawImage.
	 */
	private static byte[] imageIndexTable = new byte[] { 0, 1, 2, 1, 0, 1, 2, 1, 0, 1, 2, 1, 0, 1, 2, 1, 0, 1, 2, 1, 0, 1, 2, 1, 0 };
	private static int[] thresholdTable = new int[] { 0, 15, 37, 52, 75, 105, 127, 142, 165, 195, 217, 232, 255, 285, 307, 322, 345, 370 };
	private static int[] frameSizeTable = new int[] { 0, 0, 0, 7, 6, 6, 6, 2, 2, 3, 3, 4, 5, 5, 5, 1 };

	public Sprite(AssetLoader owner, Scene scene) {
		this.owner = owner;
		this.scene = scene;
	}

	public final void updatePosition() {
		if (this.owner.targetLevel != null || this.owner.targetLoader != null) {
			if (this.owner.targetLevel != null) {
				this.targetX = this.owner.targetLevel.x;
				this.targetY = this.owner.targetLevel.y - this.owner.targetLevel.height / 4;
			} else if (this.owner.targetLoader != null) {
				this.targetX = this.owner.targetLoader.x;
				this.targetY = this.owner.targetLoader.y - this.owner.targetLoader.height / 4;
			}

			int dx = this.targetX - this.posX;
			int dy = this.targetY - this.posY;
			// Manhattan distance picks the shift, so a move covers about a quarter of the gap when
			// far, half of it under 60 and nearly all of it under 30.
			int distance = Math.abs(dx) + Math.abs(dy);
			int shift = 4;
			if (distance < 30) {
				shift = 2;
			} else if (distance < 60) {
				shift = 3;
			}

			// move towards the target, snapping once closer than 5 pixels
			if (this.posX != this.targetX) {
				if (dx > 0 && dx < 5 || dx < 0 && dx > -5) {
					this.posX = this.targetX;
				} else {
					// The force is four times the gap. A gap of 100 with shift 4 gives velocity
					// 400 and a step of 25 pixels, and 400 & 15 leaves 0; a gap of -100 steps -25
					// and also leaves 0.
					this.forceX = this.targetX - this.posX << 2;
					this.velocityX += this.forceX;
					this.posX += this.velocityX >> shift;
					this.velocityX &= 15;
				}
			}

			if (this.posY != this.targetY) {
				if (dy > 0 && dy < 5 || dy < 0 && dy > -5) {
					this.posY = this.targetY;
				} else {
					this.forceY = this.targetY - this.posY << 2;
					this.velocityY += this.forceY;
					this.posY += this.velocityY >> shift;
					this.velocityY &= 15;
				}
			}

			int left = 0;
			int top = 0;
			int right = 0;
			int bottom = 0;
			if (this.owner.targetLevel != null) {
				// The acceptance box spans a quarter of the target's width and height on each side
				// of the target point.
				left = this.targetX - this.owner.targetLevel.width / 4;
				right = this.targetX + this.owner.targetLevel.width / 4;
				top = this.targetY - this.owner.targetLevel.height / 4;
				bottom = this.targetY + this.owner.targetLevel.height / 4;
			} else if (this.owner.targetLoader != null) {
				left = this.targetX - this.owner.targetLoader.width / 4;
				right = this.targetX + this.owner.targetLoader.width / 4;
				top = this.targetY - this.owner.targetLoader.height / 4;
				bottom = this.targetY + this.owner.targetLoader.height / 4;
			}

			if (this.stepCount > 0) {
				--this.stepCount;
			}

			// keep going until the countdown ends or the sprite lies inside the target's box
			if (this.stepCount != 0) {
				if (this.posX < left) {
					return;
				}

				if (this.posX > right) {
					return;
				}

				if (this.posY < top) {
					return;
				}

				if (this.posY > bottom) {
					return;
				}
			}
		}

		// Reached when no target exists, the countdown hits zero or the marker is inside the box;
		// all motion state is zeroed before the owner is told.
		this.owner.lockIndicator = null;
		this.velocityY = 0;
		this.velocityX = 0;
		this.forceY = 0;
		this.forceX = 0;
		this.targetY = 0;
		this.targetX = 0;
		this.posY = 0;
		this.posX = 0;
		this.owner.onTargetReleased();

		if (!this.owner.autoRetarget) {
			return;
		}

		this.owner.retarget();
	}

	public final void draw(Canvas2 g) {
		// The y difference is negated before Trig.atan2 so upward on screen counts as positive.
		int angle = Trig.atan2(this.targetX - this.posX, -(this.targetY - this.posY));
		int sector = 0;
		// Takes the first interval that contains the angle, so a boundary value goes to the lower
		// sector; indices 16 and above, or no match, use sector 0.
		for (int i = 0; i < thresholdTable.length - 1; i++) {
			if (angle >= thresholdTable[i] && angle <= thresholdTable[i + 1]) {
				sector = i >= 16 ? 0 : i;
				break;
			}
		}

		Effects.drawImage(g, this.scene.frames[imageIndexTable[sector]], this.posX, this.posY, frameSizeTable[sector], 3);
	}
}
