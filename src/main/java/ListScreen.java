/*
 * Builds and lays out a horizontal row of labelled Widgets near the bottom of the screen, with
 * scroll bounds for rows wider than the screen. setItems takes a Vector, wraps labels that are too
 * wide, centres the row, and resets the selection and scroll state. onEvent rebuilds the same row
 * from MenuModel's entries after one entry is removed. The scroll fields are static, so every
 * ListScreen shares one scroll position, and both methods go through MenuModel's singleton or its
 * static reset.
 */
import java.util.Vector;

public final class ListScreen
    implements EventListener
{
    /**
     * Set to true by setItems once the layout has been computed.
     */
    public boolean active;
    Vector items;
    /**
     * Index of the highlighted widget; setItems sets it to 0, or to -1 on compact screens.
     */
    public int selected;
    /**
     * X of the first cell, chosen so the row is centred, and never below 1 after setItems.
     */
    int left;
    int top;
    /**
     * Used as the width each item takes in the row, and labels wrap at this value minus 8 pixels.
     */
    int rowHeight;
    int cellHeight;
    int bottomY;
    /**
     * These four are static, so all instances share them; after setItems maxScroll is how far the
     * row reaches past the screen width, and it is never below zero.
     */
    static int scrollOffset;
    static int scrollTarget;
    static int maxScroll;
    static int scrollSpeed;
    Widget header;
    Widget footer;
    Widget hovered;
    /**
     * Row width minus one, capped at the screen width minus 2.
     */
    int scrollLimit;
    int dragStart;
    int dragOffset;
    int[] columnWidths;
    boolean dragging;
    boolean pressed;
    int pressX;
    int pressY;
    int lastX;
    int lastY;

    public ListScreen()
    {
        header = new Widget(Strings.headerTitle, 0);
        // The footer is placed 71 pixels in from the right edge.
        footer = new Widget(Strings.footerTitle, Screen.screenWidth - 71, Screen.screenHeight - GameStage.markerOffset + 1);
        hovered = null;
        columnWidths = new int[3];
    }

    /**
     * The vector itself becomes items, so later changes to it also change this list.
     */
    public final void setItems(Vector vector)
    {
        boolean locked = GameStage.isLocked;
        int paused = InputScreen.isPaused ? 1 : 0;
    
        // Clearing the current bubble and MenuModel's notice state drops any pending message
        // before the new row is shown.
        MessageBubble.current = null;
    
        MenuModel.reset();
        int i = vector.size();
        if(!locked)
        {
            // An empty vector returns here before items or the layout are touched.
            if(i == 0)
            {
                return;
            }
            items = vector;
            rowHeight = 60;
            cellHeight = 60;
            i = 0;
        }
        int bound = paused;
        // step 0 fits a label, step 1 takes the index as bound, step 2 tests the bound
        int step;
        if(!locked)
        {
            // With InputScreen.isPaused false the loop starts at step 1, so the bound is tested
            // before element 0 is read; with it true, element 0 is fitted first.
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
                Widget widget;
                // A label wider than 52 pixels (rowHeight 60 minus 8) is split into lines stored
                // on its widget; a narrower label keeps its lines unchanged.
                if(BitmapFont.fontWide.measureWidth((widget = (Widget)vector.elementAt(i)).label) > rowHeight - 8)
                {
                    widget.lines = BitmapFont.fontWide.splitLines(widget.label, rowHeight - 8);
                }
                i++;
                step = 1;
                break;

            case 1:
                bound = i;
                step = 2;
                break;

            default:
                if(bound < vector.size())
                {
                    step = 0;
                    break;
                }
                // Example: a 240-pixel screen with 3 items gives (240 - 180) / 2 = 30; with 5
                // items it gives -30, which is raised to 1 below.
                left = (Screen.screenWidth - (vector.size() * rowHeight)) / 2;
                bound = left;
                if(locked)
                {
                    step = 2;
                    break;
                }
                if(left <= 0)
                {
                    left = 1;
                }
                // The row sits above the header band plus one pixel; compact screens lift it 3
                // more pixels.
                top = (Screen.screenHeight - cellHeight) - (GuiPainter.headerHeight + 1);
                if(Screen.compact)
                {
                    top -= 3;
                }
                bottomY = top;
                active = true;
                selected = 0;
                // Example: 6 items on a 240-pixel screen give maxScroll 360 - 240 = 120 and
                // scrollLimit min(359, 238) = 238.
                maxScroll = items.size() * rowHeight - Screen.screenWidth;
                if(maxScroll < 0)
                {
                    maxScroll = 0;
                }
                scrollOffset = 0;
                scrollTarget = 0;
                scrollSpeed = 50;
                scrollLimit = vector.size() * rowHeight - 1;
                if(scrollLimit > Screen.screenWidth - 2)
                {
                    scrollLimit = Screen.screenWidth - 2;
                }
                if(Screen.compact)
                {
                    selected = -1;
                }
                return;
            }
        } while(true);
    }

    /**
     * Only event code 1000 is handled, with obj being the MessageLog to remove; any other code
     * returns at once.
     */
    public final void onEvent(int i, Object obj)
    {
        boolean locked = GameStage.isLocked;
        int paused = InputScreen.isPaused ? 1 : 0;
    
        int bound = i;
        if(!locked)
        {
            if(bound != 1000)
            {
                return;
            }
            MessageLog messagelog = (MessageLog)obj;
            // items is cleared, then the log's name is dropped from MenuModel's history and the
            // log from its entries, so the rebuild below lists only the remaining entries.
            items.removeAllElements();
            MenuModel.getInstance().removeEntry(messagelog.name);
            MenuModel.getInstance().entries.removeElement(messagelog);
            i = 0;
            bound = paused;
        }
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
                MessageLog messagelog = (MessageLog)MenuModel.getInstance().entries.elementAt(i);
                // Each entry becomes a widget with code 12001 that carries its position in
                // entries, so the widget index matches MenuModel's order.
                items.addElement(new Widget(messagelog.name, null, 12001, new Integer(i)));
                i++;
                step = 1;
                break;

            case 1:
                bound = i;
                step = 2;
                break;

            default:
                if(bound < MenuModel.getInstance().entries.size())
                {
                    step = 0;
                    break;
                }
                // Two fixed widgets, with codes 12006 and 12008, always end the row.
                items.addElement(new Widget(Strings.addLabel, null, 12006, null));
                items.addElement(new Widget(Strings.removeLabel, null, 12008, null));
                i = 0;
                bound = paused;
                if(locked)
                {
                    step = 2;
                    break;
                }
                // A second pass fits the labels of all the rebuilt widgets, the two fixed ones
                // included, by the same 52-pixel rule.
                int fitStep = bound != 0 ? 0 : 1;
                do
                {
                    if(fitStep == 0)
                    {
                        Widget widget;
                        if(BitmapFont.fontWide.measureWidth((widget = (Widget)items.elementAt(i)).label) > rowHeight - 8)
                        {
                            widget.lines = BitmapFont.fontWide.splitLines(widget.label, rowHeight - 8);
                        }
                        i++;
                        fitStep = 1;
                    } else
                    if(fitStep == 1)
                    {
                        bound = i;
                        fitStep = 2;
                    } else
                    {
                        if(bound < items.size())
                        {
                            fitStep = 0;
                            continue;
                        }
                        maxScroll = items.size() * rowHeight - Screen.screenWidth;
                        // The offset puts the selected cell's right edge at mid-screen. Example:
                        // selected 4 on a 240-pixel screen gives 240 + 60 - 120 = 180; with 6
                        // items maxScroll is 120, so it is clamped to 120. A negative maxScroll
                        // still ends at 0 through the second clamp.
                        scrollOffset = selected * rowHeight + rowHeight - Screen.screenWidth / 2;
                        if(scrollOffset > maxScroll)
                        {
                            scrollOffset = maxScroll;
                        }
                        if(scrollOffset < 0)
                        {
                            scrollOffset = 0;
                        }
                        // scrollTarget follows scrollOffset only when the first or the last item
                        // is selected; otherwise it keeps its earlier value.
                        if(selected != items.size() - 1 && selected != 0)
                        {
                            return;
                        }
                        scrollTarget = scrollOffset;
                        return;
                    }
                } while(true);
            }
        } while(true);
    }















}
