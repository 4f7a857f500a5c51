/**
 * Shows a centered menu window with two selectable rows and, on confirmation, stores the chosen
 * option and rebuilds the app. showScreen must run first because it sets the window geometry, the
 * soft-key widgets and the initial selection that paint and handleInput read. Each frame tick
 * advances the shared Callback.offset and handleInput turns key or pointer input into a selection.
 * A confirmation arrives at onEvent with id 1000, which saves the option under one stored key,
 * deletes the other eight keys, reloads resources and refreshes the midlet.
 */
public final class MenuScreen extends GameStage implements EventListener
{
	public final void showScreen()
	{
		Callback.screenHeight = Screen.screenHeight;
		// Display mode 2 always gets background 0; otherwise the background picked on the previous
		// showing is used.
		if( Screen.displayMode == 2 )
			Screen.setBackground( 0 );
		else
		Screen.setBackground( GameState.background );
		
		super.showScreen();
		if(Callback.current != null)
		{
			Callback.current = null;
		}
		// Picks the background for the next showing: millis % 9 gives 0..8, and 5 or 6 become 4.
		// For example, millis ending in 15 gives 15 % 9 = 6, which becomes 4.
		GameState.background = (byte)(System.currentTimeMillis() % 9);
		if(GameState.background == 5 || GameState.background == 6)
			GameState.background = 4;
		Callback.setVisible( true );
		Callback.offset = 100;
		
		width = 170;
		height = 175;
		// Screens 128 wide or at most 208 tall get the smaller 126x160 window.
		if(Screen.screenWidth == 128 || Screen.screenHeight <= 208)
		{
			width = 126;
			height = 160;
		}
		
		// Centers the window: a 240-wide screen with width 170 gives x = 120 - 85 = 35.
		x = Screen.screenWidth / 2 - width / 2;
		y = Screen.screenHeight / 2 - height / 2;
		if(Screen.screenHeight <= 250)
		{
			y-=10;
		}
		// Id 1000 routes the center key to this class's onEvent; touch screens get an empty label.
		centerAction = new Widget( Screen.touchScreen ? "" : Strings.selectLabel, this, 1000, null );
			
		rightAction = new Widget(Strings.backLabel, Callback.getClient(), 8885, null);
		// Touch screens start with no highlighted row (-1) until the pointer picks one, while key
		// devices start on row 0.
		selected = -1;
		if( Screen.touchScreen )
			return;
		selected = 0;
	}
	
	public final void paint(Canvas2 g)
	{
		g.setColor(0);
		g.fillRect(0, 0, Screen.screenWidth, Screen.screenHeight);
		Screen.drawBackground(g);

			//Standard window
		GuiPainter.drawFrame(x, y, width, height, g);
		
			//Window header
		g.setColor(GuiPainter.edgeColor);
		// The header pill spans the title width plus 22, starting 12 px left of the centered
		// title.
		g.fillRoundRect(Screen.centerX - BitmapFont.fontOutline.measureWidth( Strings.menuTitle ) / 2 - 12, y + 7, BitmapFont.fontOutline.measureWidth( Strings.menuTitle ) + 22, 24, 6, 6);
		g.setColor(GuiPainter.highlightColor);
		g.drawRoundRect(Screen.centerX - BitmapFont.fontOutline.measureWidth( Strings.menuTitle ) / 2 - 12, y + 7, BitmapFont.fontOutline.measureWidth( Strings.menuTitle ) + 22, 24, 6, 6);
		
		BitmapFont.fontOutline.drawText(g, Strings.menuTitle, Screen.centerX, y + 12, 2);
		
			//Menu items
		int yPos = y + 50;
		// Rows start at y + 50 and are spaced 35 px apart, each 28 px tall.
		for(int i = 0; i < Strings.menuItems.length; i++)
		{
			g.setColor(GuiPainter.edgeColor);
			g.fillRect(x + 10, yPos + i * 35, width - 20, 28);
			g.setColor(5720393);
			g.drawRect(x + 10, yPos + i * 35, width - 20, 28);
			if(i == selected)
			{
					//Selected menu
				g.setColor(GuiPainter.highlightColor);
				g.fillRect(x + 10, yPos + i * 35, width - 20, 28);
				g.setColor(11053224);
				g.drawRect(x + 10, yPos + i * 35, width - 20, 28);
			}
			BitmapFont.fontWide.drawText(g, Strings.menuItems[i], x + width / 2, yPos + i * 35 + 8, 2);
		}

		super.paint(g);
		GuiPainter.drawSlots(g, leftAction, centerAction, rightAction);
	}

	public final void tick()
	{
		// Cycles the offset through 100..100 + 3 * screenWidth, then wraps back to 100.
		Callback.offset++;
		if(Callback.offset > 100 + Screen.screenWidth * 3)
			Callback.offset = 100;

		super.tick();
	}

	public final void handleInput()
	{
		boolean keyPressed = Screen.keyPressed[2] || Screen.keyPressed[4] || Screen.keyPressed[6] || Screen.keyPressed[8];
		if(keyPressed)
		{
			// Any of keys 2, 4, 6 or 8 toggles between rows 0 and 1; from -1 the first press
			// selects row 0.
			selected = selected == 0 ? 1 : 0;
		}
		
		// Pointer hits are handled only on release; otherwise just the base handling runs and
		// input is cleared.
		if(!Screen.pointerReleased)
		{
			super.handleInput();
			Screen.resetInput();
			return;
		}
		
		// The hit box starts at y + 45 and is 70 tall, so it covers two 35-px rows. Pointer y + 60
		// gives 15 / 35 = row 0. Without a press, the confirm uses the current selection.
		if(Screen.inBounds(x + 10, y + 45, width - 10, 70))
		{
			if(Screen.pointerPressed)
				selected = (Screen.pointerY - (y + 45)) / 35;
			onEvent(1000, null);
		}
		
		super.handleInput();
		Screen.resetInput();
	}

	public final void onEvent(int id, Object data)
	{
		switch(id)
		{
		case 1000: 
			// Only id 1000 clears the dialog and continues to the saving steps below; any other id
			// returns with nothing changed.
			Screen.dialog = null;
			break;

		default:
			return;
		}
		// Any selection other than 0, including -1, is stored as 1.
		int option = selected == 0 ? 0 : 1;
		Strings.selectedOption = option;
		// The option is written and committed before the other keys are deleted and resources
		// reloaded.
		Strings.saveInt(settingKeys[8], option);
		Strings.commit();
		Strings.delete(settingKeys[0]);
		Strings.delete(settingKeys[5]);
		Strings.delete(settingKeys[3]);
		Strings.delete(settingKeys[4]);
		Strings.delete(settingKeys[7]);
		Strings.delete(settingKeys[6]);
		Strings.delete(settingKeys[2]);
		Strings.delete(settingKeys[1]);
		Screen.reloadResources();
		NothingNinja.midlet.refresh();
	}
	
	//Each key is XOR-encoded in two passes
	private static String decode(String str)
	{
		// Applies two XOR passes, each cycling through five constants by index % 5.
		char[] ch = str.toCharArray();
		int i = 0;
		while(i < ch.length)
		{
			switch(i % 5)
			{
				case 0:ch[i] ^= 118; break;
				case 1:ch[i] ^= 5; break;
				case 2:ch[i] ^= 46; break;
				case 3:ch[i] ^= 70; break;
				default:ch[i] ^= 41; break;
			}
			i++;
		}
		for(i = 0; i < ch.length; i++)
		{
			switch(i % 5)
			{
				case 0:ch[i] ^= 2; break;
				case 1:ch[i] ^= 73; break;
				case 2:ch[i] ^= 83; break;
				case 3:ch[i] ^= 90; break;
				default:ch[i] ^= 47; break;
			}
		}
		return new String(ch);
	}
	private int x;
	private int y;
	private int width;
	private int height;
	/**
	 * -1 means no row is highlighted.
	 */
	private int selected = -1;
	private static final String[] settingKeys;
	static {
		// The keys are built once at class load; onEvent uses indices 0 to 8.
		settingKeys = new String[] { decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("") };
	}
}
