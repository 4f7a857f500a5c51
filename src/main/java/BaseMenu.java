/**
 * Holds three soft-key widgets that are drawn along a bottom bar and fired from key state shared
 * through Screen. onKeyCode turns device key codes into held and pressed flags in slots 2, 8, 12,
 * 13 and 5. update reads the pressed flags of slots 5, 12 and 13 to activate the center, left and
 * right widgets, a widget also firing whenever GameStage.isTargetable accepts it. render resets
 * the translation and clip so the bar is painted in absolute screen coordinates.
 */
public abstract class BaseMenu {

    Widget leftItem;
    Widget centerItem;
    Widget rightItem;
    
    public void render(Canvas2 g) {
    	
        // Subtracting the current translation returns the origin to the screen corner, so the clip
        // and bar below are not shifted by an earlier offset.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        
        g.setClip(0, 0, Screen.screenWidth, Screen.screenHeight);

        GuiPainter.drawBottomBar(g);
        
        GuiPainter.drawSlots(g, leftItem, centerItem, rightItem);

    }
    /**
     * Maps device key codes to the key state slots.
     */
    public void onKeyCode(int keyCode) {
    	// Each pair of codes fills one slot, for example -6 or -21 marks slot 12, which update
    	// treats as the left soft key; flags are only ever set here, never cleared.
    	switch (keyCode){
    	case -1:
    	case -38:
            Screen.keyHeld[2] = true;
            Screen.keyPressed[2] = true;
    		break;
    	case -2:
    	case -39:
            Screen.keyHeld[8] = true;
            Screen.keyPressed[8] = true;
    		break;
    	case -6:
    	case -21:
            Screen.keyHeld[12] = true;
            Screen.keyPressed[12] = true;
    		break;
    	case -7:
    	case -22:
            Screen.keyHeld[13] = true;
            Screen.keyPressed[13] = true;
    		break;
    	case -5:
    	case '\n':
            Screen.keyHeld[5] = true;
            Screen.keyPressed[5] = true;
    		break;
    	}
    }
    /**
     * Called periodically which is used to capture the user input
     * and call the appropriate event on the item
     *
     */
    public void update() {

        if (centerItem != null ) {
            int keyFire = Screen.keyPressed[5] ? 1 : 0;
    		// The press flag is cleared before activate so one press fires once; keyRepeat always
    		// ends false because keyFire was just zeroed.
    		if( (keyFire != 0) || ( (GameStage.isTargetable(centerItem)) )) {
    			Screen.keyPressed[5] = false;
    			Screen.keyActive = false;
    			GameStage.selectedSlot = -1;
    			keyFire = 0;
    			Screen.keyRepeat = ((keyFire != 0) ? 1:0) == 1;
    			if (centerItem != null) {
    				centerItem.activate();
    			}
    			GameStage.selectedSlot = -1;
    		}
		}
        
        if (leftItem != null) {
            int keyFire = Screen.keyPressed[12] ? 1 : 0;
    		if( (keyFire != 0) || ( (GameStage.isTargetable(leftItem)) )) {
    			Screen.keyPressed[12] = false;
    			Screen.keyActive = false;
    			GameStage.selectedSlot = -1;
    			keyFire = 0;
    			Screen.keyRepeat = ((keyFire != 0) ? 1:0) == 1;
    		
    			if (leftItem != null) {
    				leftItem.activate();
    			}
    			GameStage.selectedSlot = -1;
    		}
		}
        
        if (rightItem != null) {
            int keyFire = Screen.keyPressed[13] ? 1 : 0;
    		if( (keyFire != 0) || ( (GameStage.isTargetable(rightItem)) )) {
    			Screen.keyPressed[13] = false;
    			Screen.keyActive = false;
    			Screen.keyRepeat = false;
    			GameStage.selectedSlot = -1;
    			keyFire = 0;
    			if (rightItem != null) {
    				rightItem.activate();
    			}
    			GameStage.selectedSlot = -1;
    		}
		}
        // Runs on every call, whether or not any widget fired.
        Screen.resetKeys();
        Screen.resetPointer();
    }
}
