import javax.microedition.lcdui.Graphics;

/**
 * Speech bubble shown above its owner, one page of text at a time.
 */
public final class MessageBubble extends Effect2
implements EventListener
{




/**
 * Index of the page currently shown.
 */
int pageIndex;
/**
 * All pages of the message.
 */
String[] pages;
/**
 * Wrapped lines of the current page.
 */
private String[] lines;
/**
 * Anchor position and vertical offsets of the bubble.
 */
private int anchorX, anchorY, baseOffsetY, offsetY;

/**
 * Widget handed on to the following pages.
 */
public Widget next;

public static MessageBubble current;
private int width = 100;

/**
 * Ticks left before the bubble is removed.
 */
private int ticksLeft;
/**
 * Ticks each page is shown for.
 */
private int duration;

private AssetLoader owner;

/**
 * Creates a bubble above the given owner and registers it.
 */
public static MessageBubble create(String aString, int aDuration, AssetLoader aOwner)
{
    MessageBubble bubble = new MessageBubble();

    if(aString.length() < 10)
        bubble.width = 64;
    if(Screen.screenWidth == 128)
        bubble.width = 128;	        
    bubble.lines = BitmapFont.fontTitle.splitLines(aString, bubble.width-10);            
    bubble.ticksLeft = aDuration;
    bubble.duration = aDuration;
    bubble.owner = aOwner;
    bubble.anchorX = aOwner.x;
    bubble.anchorY = aOwner.y;
    aOwner.bubble = bubble;
    bubble.offsetY = 7;
    effects.addElement(bubble);


    return bubble;
}

    /**
     * Follows the owner, counts down and removes the bubble once it expires
     * or the owner no longer holds it.
     */
    public final void update()
    {

        if (owner != null)    {
            anchorX = owner.x;
            anchorY = owner.y;
            baseOffsetY=owner.height+10;
        }	        	
        if (ticksLeft > 0)    {
            ticksLeft--;
        }	        	
        if (offsetY > 1)    {
            offsetY--;
        }	        

        if ( ( owner != null && owner.bubble != null && owner.bubble != this ) ||
        		( owner != null && owner.bubble == null )
        )    {
            effects.removeElement(this);
            visibleEffects.removeElement(this);
            return;
        }	        	

        if (ticksLeft == 0)    {
            effects.removeElement(this);
            visibleEffects.removeElement(this);
        }	        
    }
    /**
     * Paints the rounded bubble, its pointer and the text lines.
     *
     * @param aG
     *            The graphics object used for painting.
     */
    public final void draw(Canvas2 aG)
    {        
        
    		int AX = anchorX;
    		int AY = anchorY;	    		 	    		
    		final int LINE_HEIGHT = 12;
    		aG.setColor ( 0xFFFFFF );
    		aG.fillRoundRect ( AX - width/2 - 1, AY - baseOffsetY - 15 + offsetY - lines.length * LINE_HEIGHT - 10, 
    				width+2, (lines.length+1)*LINE_HEIGHT+1   , LINE_HEIGHT  , LINE_HEIGHT );    		

    		aG.setColor ( 0 );
    		aG.drawRoundRect ( AX - width/2 - 1, AY - baseOffsetY - 15 + offsetY - lines.length * LINE_HEIGHT - 10, 
    				width+1, (lines.length+1)*LINE_HEIGHT   , LINE_HEIGHT  , LINE_HEIGHT );    		

    		Effects.drawSprite(aG, 941,

    				AX -3,
    				(AY - baseOffsetY - 15 + offsetY -3) +5,
    				0, 
    				Graphics.HCENTER | Graphics.TOP  );
    		
    		for ( int i = 0; i < lines.length; i++ ) {
    			BitmapFont.fontHeader.drawText(aG, lines[i]  , AX , (AY - baseOffsetY - 15 + offsetY ) + LINE_HEIGHT * i - LINE_HEIGHT*lines.length - 4 , 2);    		
			}	    	

    }
    
    
    
    
/**
 * Handles the signal to show the next page, or to close the message after
 * the last one.
 *
 * @param aEventCode
 *            The id passed by the emitter is checked here to have a proper
 *            action taken.
 * @param aEventData
 *            Attached package to the signal that was emitted.
 */
public final void onEvent(int aEventCode, Object aEventData) {

    switch (aEventCode)    {
    case 8000:
        int nextPage = current.pageIndex + 1;
        if (nextPage >= current.pages.length) {
            current.owner.bubble = null;
            current = null;
            return;
        }
        MessageBubble bubble = create(current.pages[nextPage], current.duration, current.owner);
        bubble.pageIndex = nextPage;
        bubble.pages = current.pages;
        bubble.next = current.next;
        current = bubble;
        break;
    }
}    



    
}
