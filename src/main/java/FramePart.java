import javax.microedition.lcdui.Image;

public final class FramePart {
    // One frame in a FrameSet
    public short offsetX;
    public byte offsetY;
    public byte extent;
    public Image image;
}
