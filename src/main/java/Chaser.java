/**
 * Moves a point entity that update() advances once per frame, in one of two modes chosen by the
 * constructor. Mode 1 rises from its spawn point and then homes in on a target's coordinates. It
 * removes itself from Callback.entities when the target is null, when it gets within 10 on both
 * axes, or a few frames after its countdown runs out. Mode 2 carries five points upward while each
 * bounces horizontally within 20 of the base x, and it removes itself once any point passes above
 * y 0.
 */
public final class Chaser {

    int posX;
    int posY;
    private int baseX;
    private int baseY;
    private int phase;
    private int timer;
    int mode;
    private AssetLoader target;
    int[] waveX;
    int[] waveY;
    private int[] waveDir;

    public Chaser(int x, int y, AssetLoader target) {
        this.posX = x;
        this.posY = y;
        this.baseX = x;
        // The rise phase stops at this y, which is set a random amount of at least 20 above the
        // spawn point.
        this.baseY = y - (Trig.randomInt(40) + 20);
        this.phase = 1;
        this.mode = 1;
        this.target = target;
    }

    public Chaser(int x, int y) {
        this.phase = 1;
        this.mode = 2;
        this.baseX = x;
        this.baseY = y;
        this.waveX = new int[5];
        this.waveY = new int[5];
        this.waveDir = new int[5];
        this.timer = 300;

        for (int i = 0; i < this.waveX.length; i++) {
            this.waveX[i] = Trig.randomRange(x - 20, x + 20);
            this.waveY[i] = y - 10;
            // Neighbouring points start out moving in opposite directions.
            this.waveDir[i] = (i % 2 == 0) ? 1 : -1;
        }
    }

    public final void update() {
        if (this.mode == 1) {
            if (this.target == null) {
                Callback.entities.removeElement(this);
                return;
            }
            // Rise above the spawn point before chasing the target
            if (this.phase == 1) {
                if (this.posY > this.baseY) {
                    this.posY -= 2;
                    // frameCounter % 3 cycles through 0, 1 and 2, so x shifts by +1, 0 and -1 in
                    // turn, giving a sideways wobble during the rise.
                    this.posX += 1 - (Screen.frameCounter % 3);
                } else {
                    this.phase = 2;
                }
                // Because the timer is reset on every rising frame, the 100-frame chase countdown
                // starts only when the rise ends.
                this.timer = 100;
                return;
            }
            this.timer--;
            // The slow step applies only when both gaps are at least 50. With gaps of 80 and 60
            // the point moves 8 and 6; with gaps of 80 and 30 it moves 20 and 7.
            if (Trig.abs(this.target.x - this.posX) >= 50 && Trig.abs(this.target.y - this.posY) >= 50) {
                this.posX += (this.target.x - this.posX) / 10;
                this.posY += (this.target.y - this.posY) / 10;
            } else {
                this.posX += (this.target.x - this.posX) / 4;
                this.posY += (this.target.y - this.posY) / 4;
            }

            // Once the countdown is spent, the point snaps to the target's x at half its height,
            // and it is removed only after the timer drops below -5.
            if (this.timer < 0) {
                this.posX = this.target.x;
                this.posY = this.target.y - this.target.height / 2;
                if (this.timer < -5) {
                    Callback.entities.removeElement(this);
                }
                return;
            } else if (Trig.abs(this.target.x - this.posX) < 10 && Trig.abs(this.target.y - this.posY) < 10) {
                Callback.entities.removeElement(this);
                return;
            }
        } else if (this.mode == 2) {
            for (int i = 0; i < this.waveX.length; i++) {
                // The rise per frame is 0 to 4, depending on the frame counter.
                this.waveY[i] -= Screen.frameCounter % 5;
                if (this.waveDir[i] == -1) {
                    this.waveX[i]--;
                } else {
                    this.waveX[i]++;
                }

                // The direction flips at or beyond either edge, 20 to each side of baseX.
                if (this.waveX[i] > this.baseX - 20) {
                    if (this.waveX[i] >= this.baseX + 20) {
                        this.waveDir[i] = -this.waveDir[i];
                    }
                } else {
                    this.waveDir[i] = -this.waveDir[i];
                }

                if (this.waveY[i] < 0) {
                    Callback.entities.removeElement(this);
                }
            }
        }
    }
}
