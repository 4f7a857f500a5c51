/**
 * Text entry box with soft keys for sending and leaving.
 */
public final class MessageBox
   implements EventListener {

/**
 * Text box holding the message being typed.
 */
public TextBox menu;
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
	menu = new TextBox();
	menu.preset = boxPreset;
	menu.x = 16;
	menu.width = ( GameCanvas.instance.getScreenWidth() - 32 );
	menu.height = GameStage.rowHeight + 2;
	menu.enabled = true;
	menu.setMaxLength(40);
}
        
	public static MessageBox getInstance(){
	 
		if( instance == null) {            
			instance = new MessageBox();            
		}	               
		return instance;
	}
        public Widget softKeyLeft = new Widget( Strings.sendLabel, MessageBox.this, 8000,1, Screen.screenHeight -GameStage.markerOffset + 1);
        public Widget softKeyRight = new Widget( Strings.backLabel, MessageBox.this, 8001,Screen.screenWidth - 53, Screen.screenHeight -GameStage.markerOffset + 1);
        public Widget hiddenItem = null;


	
	public void show(int maxlen, Callback cb, String aText) {		 
		softKeyRight.label = Strings.closeLabel;			
		text = aText;
		menu.setMaxLength(maxlen); 
		if( Screen.dialog != null  )
			return;           		
		callback = cb;
		active = true;
	}		
	public void setText(String aText) {	
		softKeyRight.label = Strings.closeLabel;			
		text = aText;
		if( Screen.dialog != null )
			return;
		active = true;
		if( ! Screen.inputEnabled)
			return;	   	    					
		menu.open();
	}
	Callback callback;
	private long lastTickMillis = 0;
	String text;
	/**
	 * 8000 sends the typed text at most once a second, 8001 closes the box
	 * and notifies the callback when nothing was typed.
	 */
	public void onEvent(int event, Object o) {
		switch ( event ) {
		case 8000:
			if( callback != null) {
				long newSec;
				if( ((newSec=System.currentTimeMillis()) - lastTickMillis) < 1000 )
					return;
				lastTickMillis = newSec;
					Callback.send( menu.getText(), text);			                   
					menu.setText("");    			                   
					softKeyRight.label = Strings.closeLabel;			
			} 
			break;
		case 8001:
			menu.close();			
        	if ( ! menu.getText().equals("") )
        		break;
        	active = false;
			if( callback != null )
				callback.onCancel();
			break;
		}
	}
private static final String boxPreset;
static {
	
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
