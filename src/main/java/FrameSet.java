/**
 * Holds the frames of one animation or part.
 */
public final class FrameSet {

    // Frame parts; count depends on type: type0=8, type1=18, type2=10, type3=2
    public FramePart[] frames;

    // Allocate the frame array for the given type
    public FrameSet(int type) {
        // Any type other than 0 to 3 leaves frames null.
        if (type == 0) frames = new FramePart[8];
        if (type == 1) frames = new FramePart[18];
        if (type == 2) frames = new FramePart[10];
        if (type == 3) frames = new FramePart[2];
    }
}
