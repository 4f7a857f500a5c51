/**
 * Shows wrapped text in a frame anchored near the bottom of the screen, with optional left, centre
 * and right widgets handled by BaseMenu. setContent splits the text and sizes the frame, render
 * draws the frame, an optional icon and the lines before handing over to BaseMenu's render, and
 * update counts timer down and closes the popup through Screen.closePopup. show fills it with the
 * default notice and installs it as Screen.popup.
 */
public final class TextPopup extends BaseMenu
{

    private String lines[];
    public int timer;
    /**
     * 30 pixels on each side, or 10 on screens 176 pixels wide or narrower.
     */
    private int margin;
    public boolean centered;
    public boolean shown;
    private int contentHeight;

    public TextPopup()
    {
        boolean locked = GameStage.isLocked;
    
        margin = 30;
        if(!locked)
        {
            if(Screen.screenWidth > 176)
            {
                return;
            }
            margin = 10;
        }
    }

    public final void show()
    {
        setContent(Strings.defaultNotice, null, null, null);
        Screen.popup = this;
    }

    public final void setContent(String text, Widget left, Widget center, Widget right)
    {
        boolean locked = GameStage.isLocked;
    
        // Wrap width example: a 240-pixel screen with margin 30 gives 240 - (40 + 60) = 140.
        lines = BitmapFont.fontOutline.splitLines(text, Screen.screenWidth - (40 + (margin << 1)));
        leftItem = left;
        centerItem = center;
        rightItem = right;
        centered = false;
        // Fewer than five lines keep a fixed 80-pixel height; otherwise it is lines times font
        // height plus 20, e.g. 6 lines of 12 pixels give 92.
        contentHeight = 80;
        if(!locked)
        {
            if(lines.length < 5)
            {
                return;
            }
        }
        contentHeight = lines.length * BitmapFont.fontOutline.getHeight() + 20;
    }

    public final void render(Canvas2 graphics)
    {
        boolean locked = GameStage.isLocked;
        int paused = InputScreen.isPaused ? 1 : 0;
    
        // The frame's bottom edge sits 38 pixels above the screen's bottom.
        int y = Screen.screenHeight - contentHeight - 38;
        GuiPainter.drawFrame(margin, y, Screen.screenWidth - (margin << 1), contentHeight, graphics);
        // Centres the text block in the frame, then lifts it 2 pixels.
        y += (contentHeight - lines.length * BitmapFont.fontOutline.getHeight()) / 2 - 2;
        int j = centered ? 1 : 0;
        if(!locked)
        {
            // When centered is set, the text moves down 8 pixels and an icon is drawn 12 pixels
            // above it.
            if(j != 0)
            {
                y += 8;
                Screen.drawIcon(Screen.centerX, y - 12, graphics, false);
            }
            j = 0;
        }
        int bound = paused;
        // step 0 draws a line, step 1 takes the index as bound, step 2 tests the bound
        int step;
        if(!locked)
        {
            step = bound != 0 ? 0 : 1;
        } else
        {
            step = 2;
        }
        do
        {
            switch(step)
            {
            case 0:
                // Each line is drawn about centerX with alignment 2, one font height below the
                // last.
                BitmapFont.fontOutline.drawText(graphics, lines[j], Screen.centerX, y, 2);
                j++;
                y += BitmapFont.fontOutline.getHeight();
                step = 1;
                break;

            case 1:
                bound = j;
                step = 2;
                break;

            default:
                if(bound >= lines.length)
                {
                    // BaseMenu's render runs after the text is drawn.
                    super.render(graphics);
                    return;
                }
                step = 0;
                break;
            }
        } while(true);
    }

    /**
     * A timer of 0 means no countdown. Example: timer 3 becomes 2 on the first call and 1 on the
     * second, which closes the popup and sets timer to 0.
     */
    public final void update()
    {
        boolean locked = GameStage.isLocked;
    
        if(!locked)
        {
            if(timer > 0)
            {
                timer--;
                if(!locked)
                {
                    if(timer == 1)
                    {
                        Screen.closePopup();
                        timer = 0;
                    }
                }
            }
        }
        super.update();
    }
}
