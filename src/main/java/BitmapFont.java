/*
 * Builds bitmap fonts from an atlas image plus a binary table of glyph rectangles, then measures,
 * draws and word-wraps strings with them. Each character is looked up by its position in the
 * font's character set, and that position selects a rectangle (x, y, width, height) in the atlas;
 * characters not in the set fall back to glyph 0. The public static instances are all built when
 * the class loads. On low-memory devices several of them are replaced by shared instances.
 * releaseImage drops an instance's atlas, and loadImage must be called again before that instance
 * draws.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class BitmapFont
{
	/**
	 * Added after every glyph, including the last; a negative value makes neighbouring glyphs
	 * overlap.
	 */
	private int spacing;
	/**
	 * Replaced by the height of the last glyph read from the table, so it assumes all glyphs share
	 * one height.
	 */
	private int glyphHeight = 10;
	
	private Image image;
	
	/**
	 * The index of a character in this string is its row in glyphs.
	 */
	private String charSet;
	// one blank placeholder glyph until a glyph table loads
	private int[][] glyphs = { { 0, 0, 6, 10 } };
	
	private static String charSetText;
	
	public static BitmapFont fontSmall, fontMedium, fontLarge, fontBold, fontWide, fontNarrow, fontHeader, fontLabel;
	public static BitmapFont fontCaption, fontHint, fontStatus, fontTitle, fontMenu, fontDialog, fontOutline, fontDigits;
	public static BitmapFont fontSymbols, fontCounter, fontTimer, fontIcon;
	
	/**
	 * Kept so loadImage can reload the atlas after releaseImage.
	 */
	private String imagePath;
	
	private static final String [] strings = new String [25];
	static {
		// Each entry passes through toXorChars, then xorToString, then unmask; the results serve
		// below as character sets, image paths and glyph-table resource paths.
		strings[0] = unmask(xorToString(toXorChars("")));
		strings[1] = unmask(xorToString(toXorChars("")));
		strings[2] = unmask(xorToString(toXorChars("")));
		strings[3] = unmask(xorToString(toXorChars("")));
		strings[4] = unmask(xorToString(toXorChars("")));
		strings[5] = unmask(xorToString(toXorChars("")));
		strings[6] = unmask(xorToString(toXorChars("")));
		strings[7] = unmask(xorToString(toXorChars("")));
		strings[8] = unmask(xorToString(toXorChars("")));
		strings[9] = unmask(xorToString(toXorChars("")));
		strings[10] = unmask(xorToString(toXorChars("")));
		strings[11] = unmask(xorToString(toXorChars("")));
		strings[12] = unmask(xorToString(toXorChars("")));
		strings[13] = unmask(xorToString(toXorChars("")));
		strings[14] = unmask(xorToString(toXorChars("")));
		strings[15] = unmask(xorToString(toXorChars("")));
		strings[16] = unmask(xorToString(toXorChars("")));
		strings[17] = unmask(xorToString(toXorChars("")));
		strings[18] = unmask(xorToString(toXorChars("")));
		strings[19] = unmask(xorToString(toXorChars("")));
		strings[20] = unmask(xorToString(toXorChars("")));
		strings[21] = unmask(xorToString(toXorChars("")));
		strings[22] = unmask(xorToString(toXorChars("")));
		strings[23] = unmask(xorToString(toXorChars("")));
		strings[24] = unmask(xorToString(toXorChars("")));
		
		charSetText = unmask(xorToString(toXorChars("")));
		
		// The first six fonts share one glyph table and the next eight share another; fontOutline
		// has its own table and spacing -1; the last five share a second character set and table.
		fontSmall = new BitmapFont(charSetText, strings[24], strings[16], 0);
		fontMedium = new BitmapFont(charSetText, strings[19], strings[16], 0);
		fontLarge = new BitmapFont(charSetText, strings[11], strings[16], 0);
		fontBold = new BitmapFont(charSetText, strings[6], strings[16], 0);
		fontWide = new BitmapFont(charSetText, strings[22], strings[16], 0);
		fontNarrow = new BitmapFont(charSetText, strings[1], strings[16], 0);
		fontHeader = new BitmapFont(charSetText, strings[18], strings[10], 0);
		fontLabel = new BitmapFont(charSetText, strings[0], strings[10], 0);
		fontCaption = new BitmapFont(charSetText, strings[3], strings[10], 0);
		fontHint = new BitmapFont(charSetText, strings[20], strings[10], 0);
		fontStatus = new BitmapFont(charSetText, strings[14], strings[10], 0);
		fontTitle = new BitmapFont(charSetText, strings[5], strings[10], 0);
		fontMenu = new BitmapFont(charSetText, strings[9], strings[10], 0);
		fontDialog = new BitmapFont(charSetText, strings[17], strings[10], 0);
		fontOutline = new BitmapFont(charSetText, strings[21], strings[4], -1);
		fontDigits = new BitmapFont(strings[2], strings[13], strings[7], 0);
		fontSymbols = new BitmapFont(strings[2], strings[15], strings[7], 0);
		fontCounter = new BitmapFont(strings[2], strings[8], strings[7], 0);
		fontTimer = new BitmapFont(strings[2], strings[12], strings[7], 0);
		fontIcon = new BitmapFont(strings[2], strings[23], strings[7], 0);
		
		// On low-memory devices most fonts share a single loaded instance
		if (Screen.lowmem) {
			BitmapFont shared = fontWide;
			fontSmall = fontMedium = fontLarge = fontBold = fontNarrow = shared;
			shared = fontCaption;
			fontHeader = fontLabel = fontHint = fontTitle = fontMenu = fontDialog = shared;
			// The replaced instances are no longer held by these fields, so the collection request
			// can reclaim their atlases.
			System.gc();
		}
	}
	
	private BitmapFont(String charSet, String imagePath, String pattern, int spacing)
	{
		try {
		    this.charSet = charSet;
		    this.spacing = spacing;
		    
		    this.imagePath = imagePath;
		    
		    DataInputStream dis = null;
		    loadImage();
		    try {
		        // Table format: a short count, then four shorts per glyph (x, y, width, height in
		        // the atlas); if reading fails before the count is read, the one-glyph placeholder
		        // stays in place.
		        dis = new DataInputStream(getClass().getResourceAsStream(pattern));
		        int count = dis.readShort();
		        glyphs = new int[count][];
		        for (int i = 0; i < glyphs.length; i++) {
		            glyphs[i] = new int[4];
		            glyphs[i][0] = dis.readShort();
		            glyphs[i][1] = dis.readShort();
		            glyphs[i][2] = dis.readShort();
		            glyphs[i][3] = dis.readShort();
		            glyphHeight = glyphs[i][3];
		        }
		        dis.close();
		    } catch (Exception e) {
		        try {
                    dis.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public final void loadImage()
	{
		image = Screen.loadImage(imagePath);
	}
	
	public final void releaseImage()
	{
		// drawText and drawTextWithShadow pass this field to the canvas, so loadImage must run
		// before this font draws again.
		image = null;
	}
	
	public final int getHeight()
	{
		return glyphHeight;
	}
	
	/**
	 * Sums each glyph width plus spacing; for example, two 6-pixel glyphs give 12 with spacing 0
	 * and 10 with spacing -1.
	 */
	public final int measureWidth(String text)
	{
		int width = 0;
		
		for (int i = 0; i < text.length(); i++) {
			int index = charSet.indexOf(text.charAt(i));
			if (index == -1) index = 0;
			
			width += glyphs[index][2] + spacing;
		}
		
		return width;
	}
	
	public final void drawText(Canvas2 g, String text, int x, int y, int anchor)
	{
		int xp;
		// Anchor 0 treats x as the left edge and 1 as the right edge; any other value centres the
		// text, so a 25-pixel string at x=100 starts at 100-12=88.
		switch (anchor) {
			case 0:
				xp = x;
				break;
				
			case 1:
				xp = x - measureWidth(text);
				break;
			
			default:
				xp = x - (measureWidth(text) >> 1);
				break;
		}
		
		for (int i = 0; i < text.length(); i++) {
			int index = charSet.indexOf(text.charAt(i));
			if (index == -1) index = 0;
			
			if (index >= 0) {
				g.drawImageRegion(image,
						glyphs[index][0], glyphs[index][1], glyphs[index][2], glyphs[index][3],
						Sprite.TRANS_NONE, xp, y, Graphics.TOP | Graphics.LEFT);
			}
			
			xp += glyphs[index][2] + spacing;
		}
	}
	
	/**
	 * The glyph rectangles come from this font but the two shadow passes read shadowFont's image,
	 * so that atlas must place its glyphs at the same rectangles.
	 */
	public final void drawTextWithShadow(Canvas2 g, String text, int x, int y, int anchor, BitmapFont shadowFont)
	{
		int xp;
		switch (anchor) {
			case 0:
				xp = x;
				break;
				
			case 1:
				xp = x - measureWidth(text);
				break;
			
			default:
				xp = x - (measureWidth(text) >> 1);
				break;
		}
		
		for (int i = 0; i < text.length(); i++) {
			int index = charSet.indexOf(text.charAt(i));
			if (index == -1) index = 0;
			
			if (index >= 0) {
				// The shadow is drawn one pixel right and then one pixel down, before the main
				// glyph is drawn over it.
				g.drawImageRegion(
						shadowFont.image,
						glyphs[index][0], glyphs[index][1], glyphs[index][2], glyphs[index][3],
						Sprite.TRANS_NONE, xp + 1, y, Graphics.TOP | Graphics.LEFT);
				g.drawImageRegion(
						shadowFont.image,
						glyphs[index][0], glyphs[index][1], glyphs[index][2], glyphs[index][3],
						Sprite.TRANS_NONE, xp, y + 1, Graphics.TOP | Graphics.LEFT);
				
				g.drawImageRegion(
						image,
						glyphs[index][0], glyphs[index][1], glyphs[index][2], glyphs[index][3],
						Sprite.TRANS_NONE, xp, y, Graphics.TOP | Graphics.LEFT);
			}
			
			xp += glyphs[index][2] + spacing;
		}
	}
	
	/**
	 * Adds characters to buffer until its measured width passes width, then cuts at the last space
	 * and moves i back so scanning resumes after that cut.
	 */
	public final Vector wrapText(String text, int width)
	{
		Vector wrappedLines = new Vector();
		String buffer = "";
		
		for (int i = 0; i < text.length(); i++) {
			if (text.charAt(i) == '\n') {
				wrappedLines.addElement(buffer);
				buffer = "";
			} else {
				buffer += text.charAt(i);

				// With a space at buffer index x, the line is buffer[0,x) and i becomes the index
				// of the space, so the loop's increment resumes at the next character and the
				// space is dropped; for example, buffer "ab cd" ending at i=4 cuts at x=2 and
				// resumes at i=3 ('c').
				if (measureWidth(buffer) > width) {
					int x = buffer.length() - 1;
					
					while (buffer.charAt(x) != ' ') {
						x--;
						
						if (x < 0) {
							break;
						}
					}
					
					// no space: the character at the break begins the next line, unless it stands alone
					if (x < 0) {
						// For buffer "ab" with width 10 and 6-pixel glyphs, x=1, so "a" is emitted
						// and i returns to the 'b'; for a single over-wide character x=1 emits it
						// alone and scanning moves past it.
						x = Math.max(buffer.length() - 1, 1);
						i--;
					}
					
					wrappedLines.addElement(buffer.substring(0, x));
					i = i - (buffer.length() - x) + 1;
					buffer = "";
				} else if (i == text.length() - 1) {
					if (!buffer.trim().equals("")) {
						wrappedLines.addElement(buffer);
					}
				}
			}
		}
		return wrappedLines;
	}
	
	/**
	 * Copies the wrapped lines into an array in the same order.
	 */
	public final String [] splitLines(String text, int maxWidth)
	{
		Vector v = wrapText(text, maxWidth);
		String [] line = new String[v.size()];
		for (int i = 0; i < v.size(); i++) {
			line[i] = v.elementAt(i).toString();
		}
		
		return line;
	}
	
	/**
	 * Returns the array unchanged unless it holds exactly one character, which is XORed with 10.
	 */
	private static char[] toXorChars(String xore) {
        char[] xorec = xore.toCharArray();
        while (2 > xorec.length) {
            if (0 == xorec.length) break;
            xorec[0] = (char) (xorec[0] ^ 10);
            return xorec;
        }
        return xorec;
    }

    /**
     * XORs each character in place with a key that repeats every five positions, so the input
     * array is changed as well as returned.
     */
    private static String xorToString(char[] ec) {
        for (int i = 0; i < ec.length; i++) {
            ec[i] = (char) (ec[i] ^
                    (i % 5 == 0 ? 63 : i % 5 == 1 ? 124 : i % 5 == 2 ? 27 : i % 5 == 3 ? 61 : 10));
        }
        return new String(ec);
    }

    // Second masking layer applied on top of xorToString
    private static String unmask(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0: key = 34; break;
                case 1: key = 71; break;
                case 2: key = 120; break;
                case 3: key = 5; break;
                default: key = 77;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars);
    }
}
