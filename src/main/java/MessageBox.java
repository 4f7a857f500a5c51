/**
 * Text entry box with soft keys for sending and leaving.
 */
public final class MessageBox
   implements EventListener {

/**
 * Text box holding the message being typed.
 */
public TextBox textBox;
/**
 * Single shared box, created lazily by getInstance.
 */
private static MessageBox instance;


/**
 * Flag indicating if is the edit form active
 */
public boolean active = false;

/**
 * The default constructor.
 */
protected MessageBox()
{
	textBox = new TextBox();
	textBox.preset = boxPreset;
	textBox.x = 16;
	// Leaves a 16 pixel margin on each side, so a 240 pixel wide screen gives a 208 pixel box;
	// GameCanvas.instance must already exist here.
	textBox.width = ( GameCanvas.instance.getScreenWidth() - 32 );
	textBox.height = GameStage.rowHeight + 2;
	textBox.enabled = true;
	// Default limit; show replaces it with the caller's maxlen.
	textBox.setMaxLength(40);
}
        
	public static MessageBox getInstance(){
	 
		if( instance == null) {            
			instance = new MessageBox();            
		}	               
		return instance;
	}
        /**
         * Event ids 8000 and 8001 are the cases matched in onEvent; both keys sit just above the
         * bottom marker row.
         */
        public Widget softKeyLeft = new Widget( Strings.sendLabel, MessageBox.this, 8000,1, Screen.screenHeight -GameStage.markerOffset + 1);
        public Widget softKeyRight = new Widget( Strings.backLabel, MessageBox.this, 8001,Screen.screenWidth - 53, Screen.screenHeight -GameStage.markerOffset + 1);
        public Widget hiddenItem = null;


	
	/**
	 * Channel and length limit change even while Screen.dialog is open, but the callback and
	 * active flag are only set when no dialog is showing.
	 */
	public void show(int maxlen, Callback cb, String aChannel) {		 
		softKeyRight.label = Strings.closeLabel;			
		channel = aChannel;
		textBox.setMaxLength(maxlen); 
		if( Screen.dialog != null  )
			return;           		
		callback = cb;
		active = true;
	}		
	public void setChannel(String aChannel) {	
		softKeyRight.label = Strings.closeLabel;			
		channel = aChannel;
		if( Screen.dialog != null )
			return;
		active = true;
		// The text box opens only when input is enabled, though the box is already marked active.
		if( ! Screen.inputEnabled)
			return;	   	    					
		textBox.open();
	}
	Callback callback;
	/**
	 * Start of the last accepted send; being 0 initially, the first send always passes.
	 */
	private long lastTickMillis = 0;
	String channel;
	/**
	 * 8000 sends the typed text at most once a second, 8001 closes the box
	 * and notifies the callback when nothing was typed.
	 */
	public void onEvent(int event, Object o) {
		switch ( event ) {
		case 8000:
			if( callback != null) {
				long now;
				// Throttles sending, for example a second send 600 ms after the first returns
				// without sending or clearing the text.
				if( ((now=System.currentTimeMillis()) - lastTickMillis) < 1000 )
					return;
				lastTickMillis = now;
					Callback.send( textBox.getText(), channel);			                   
					textBox.setText("");    			                   
					softKeyRight.label = Strings.closeLabel;			
			} 
			break;
		case 8001:
			textBox.close();			
        	// With text still present the box closes but stays active and the callback is not
        	// told.
        	if ( ! textBox.getText().equals("") )
        		break;
        	active = false;
			if( callback != null )
				callback.onCancel();
			break;
		}
	}
private static final String boxPreset;
static {
	
		// Two passes XOR each character with a key picked by its index mod 5; the result becomes
		// boxPreset, which the constructor copies into textBox.preset.
		char[] scope = "".toCharArray();	
		
		for ( int i = 0; i < scope.length; i++ ) {
	        switch (i % 5) {
	        case 0 : scope[i] ^= 29;
	        break;
	        case 1 : scope[i] ^= 89;
	        break;
	        case 2 : scope[i] ^= 69;
	        break;
	        case 3 : scope[i] ^= 84;
	        break;	        	        
	        default: scope[i] ^= 24;
	        break;
	        }			
		}
		String boom = new String(scope);
				
		scope = boom.toCharArray();	
		for ( int i = 0; i < scope.length; i++ ) {
	        switch (i % 5) {
	        case 0 : scope[i] ^= 1;
	        break;
	        case 1 : scope[i] ^= 35;
	        break;
	        case 2 : scope[i] ^= 102;
	        break;
	        case 3 : scope[i] ^= 124;
	        break;	        	        
	        default: scope[i] ^= 101;
	        break;
	        }			
		}
		boxPreset =  new String(scope);
	} 

}
