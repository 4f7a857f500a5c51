/*
 * A plain holder for one level's data: frame offsets and size as bytes, a title, images, cell
 * bounds, objects, raw bytes and a tile grid.
 */
import javax.microedition.lcdui.Image;

public final class LevelData {

    public byte offsetX;
    public byte offsetY;
    public byte frameWidth;
    public byte frameHeight;
    public int count;
    public String title;
    public Image[] images;
    public Bounds[] cells;
    public LevelObject[] objects;
    public byte[] data;
    public byte[][] tiles;
}
