/**
 * Plays a frame set as an effect in the shared effects list, in one of three modes: pinned to a
 * point, following an actor for a set number of passes, or following an actor until a wall-clock
 * deadline. update reads expireTime to choose the mode. draw copies the followed actor's position
 * every frame. Once every 11 frames, update removes any effect whose target has left
 * Callback.actors.
 */
public final class FrameEffect extends Effect2 {
    private AssetLoader target;
    private FrameSet frames;
    private int x;
    private int y;
    private int frameIndex;
    private short repeats = 0;
    /**
     * Zero marks an effect played by repeat count. A deadline from spawnTimed makes update loop
     * the frames instead.
     */
    private long expireTime = 0L;

    public static void spawnAt(int frameSet, int x, int y, int repeats) {
        FrameEffect effect = new FrameEffect();
        effect.frames = Callback.frameSets[frameSet];
        effect.x = x;
        effect.y = y;
        effect.repeats = (short)repeats;
        effects.addElement(effect);
    }

    public static void spawnFollowing(int frameSet, AssetLoader target, int repeats) {
        FrameEffect effect = new FrameEffect();
        effect.frames = Callback.frameSets[frameSet];
        effect.target = target;
        effect.repeats = (short)repeats;
        effects.addElement(effect);
    }

    public static void spawnTimed(int frameSet, AssetLoader target, int seconds) {
        FrameEffect effect = new FrameEffect();
        effect.frames = Callback.frameSets[frameSet];
        effect.target = target;
        // For example, seconds 3 sets the deadline 3000 ms after now, and update keeps the effect
        // until the clock passes it.
        effect.expireTime = System.currentTimeMillis() + seconds * 1000;
        effects.addElement(effect);
    }

    public final void draw(Canvas2 g) {
        if (!GameStage.isLocked) {
            if (this.target != null) {
                this.x = this.target.x;
                this.y = this.target.y;
            }
        }

        // The current frame's offset is added to the anchor point, and the sprite is drawn only
        // when Screen.isOnScreen accepts that point.
        int drawX = this.x + this.frames.frames[this.frameIndex].offsetX;
        int drawY = this.y + this.frames.frames[this.frameIndex].offsetY;
        if (Screen.isOnScreen(drawX, drawY)) {
            Effects.drawSprite(g, this.frames.frames[this.frameIndex].extent, drawX, drawY, 0, 3);
        }

    }

    public final void update() {
        boolean locked = GameStage.isLocked;
        int paused = InputScreen.isPaused ? 1 : 0;
        // Sign of expireTime: 0 for spawnAt and spawnFollowing, 1 for a spawnTimed deadline.
        int state = this.expireTime < 0L ? -1 : this.expireTime == 0L ? 0 : 1;
        int period;
        timer:
        {
            if (!locked) {
                if (state != 0) {
                    // timed effects loop their frames until the expiry time has passed
                    this.frameIndex++;
                    if (this.frameIndex >= this.frames.frames.length) {
                        this.frameIndex = 0;
                    }

                    // The effect stays while now is at or before the deadline. Once past it, the
                    // effect leaves the list and only the target check below still runs.
                    long overdue = System.currentTimeMillis() - this.expireTime;
                    int expired = overdue < 0L ? -1 : overdue == 0L ? 0 : 1;
                    if (expired <= 0) {
                        state = Screen.frameCounter;
                        period = 11;
                        break timer;
                    }

                    effects.removeElement(this);
                    if (paused == 0) {
                        state = Screen.frameCounter;
                        period = 11;
                        break timer;
                    }
                }

                // Repeat-count path. With a 4-frame set and repeats 2, updates 1 to 3 show frames
                // 1 to 3, update 4 wraps to frame 0 with repeats 1, and update 8 removes the
                // effect. Repeats of 0 or less ends the effect after one pass.
                this.frameIndex++;
                state = this.frameIndex;
            }

            period = this.frames.frames.length;
            if (!locked) {
                if (state >= period) {
                    this.repeats--;
                    if (this.repeats <= 0) {
                        effects.removeElement(this);
                        if (paused != 0) {
                            this.frameIndex = 0;
                        }
                    } else {
                        this.frameIndex = 0;
                    }
                }

                // Every unlocked path ends on Screen.frameCounter modulo 11, so the target check
                // below runs once every 11 frames.
                state = Screen.frameCounter;
                period = 11;
            }
        }

        int tick = state % period;
        if (tick == 0) {
            AssetLoader followed = this.target;
            if (!locked) {
                if (followed == null) {
                    return;
                }

                followed = this.target;
            }

            // The client actor is exempt. Any other followed actor missing from Callback.actors
            // ends the effect, so draw stops tracking an actor that has left.
            if (followed != AssetLoader.client()) {
                boolean present = Callback.actors.contains(this.target);
                if (!locked && !present) {
                    effects.removeElement(this);
                }
            }
        }
    }
}
