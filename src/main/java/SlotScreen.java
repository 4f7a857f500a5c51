/**
 * Shows a screen of three character slots and sends the chosen slot's name to the server. Layout
 * fields are fixed once in the constructor from the screen size and touch support, and paint and
 * input both use them. handleInput moves the selection with keys or a pointer, and a press inside
 * the cells starts a five-tick countdown. tick counts that down and then calls submitSelection,
 * which the confirm widget also calls through onEvent. The per-slot arrays, indexed 0 to 2, supply
 * the names, levels, descriptions and frame-set ids that paint draws.
 */
public final class SlotScreen extends GameStage implements EventListener {
  private int cellWidth;
  private int cellHeight;
  /**
   * Ticks left before tick submits the selection; 0 means no submit is pending.
   */
  private int countdown;
  private Widget confirmButton;
  private int cellGap;
  private int originX;
  private int originY;
  /**
   * Slot under selection, 0 to 2, or -1 when none is selected.
   */
  int selectedIndex;
  /**
   * Indices into Callback.frameSets for each slot's head; the next three arrays do the same for
   * body, legs and weapon.
   */
  public int[] headIds;
  public int[] bodyIds;
  public int[] legIds;
  public int[] weaponIds;
  public int[] levels;
  public String[] names;
  public String[] descriptions;
  /**
   * Per-slot code passed to AssetLoader.loadFrameSet when a slot's head frames have to be
   * reloaded.
   */
  public byte[] codes;
  private static SlotScreen instance;
  /**
   * Two strings rebuilt in the static initializer; TEXTS[0] joins a label to its value and
   * TEXTS[1] prefixes the log line in showScreen.
   */
  private static final String[] TEXTS;

  /**
   * Creates the shared instance on first use unless isLocked is set, in which case it returns
   * whatever instance already exists, possibly null.
   */
  public static SlotScreen getInstance() {
    SlotScreen result = instance;
    if (!isLocked) {
      if (result == null) {
        instance = new SlotScreen();
      }
      result = instance;
    }
    return result;
  }

  public SlotScreen() {
    boolean locked = isLocked;
    this.cellWidth = 48;
    this.cellHeight = 85;
    int value = Screen.screenWidth;
    if (!locked) {
      if (value < 160) {
        this.cellWidth = 32;
      }
      this.cellGap = 7;
      // Centres the three cells (gaps not counted) and shifts them 5 left: a 176-wide, 208-high
      // screen gives originX (176-144>>1)-5 = 11 and originY 104-42+10 = 72.
      this.originX = (Screen.screenWidth - 3 * this.cellWidth >> 1) - 5;
      this.originY = (Screen.screenHeight >> 1) - (this.cellHeight >> 1) + 10;
      // larger cells on wide touch screens
      if (Screen.touchScreen && Screen.screenWidth > 200) {
        this.cellWidth = 74;
        this.cellGap = 25;
        this.cellHeight = 110;
        this.originX = (Screen.screenWidth - 3 * this.cellWidth >> 1) - 20;
        this.originY = (Screen.screenHeight >> 1) - (this.cellHeight >> 1);
        // Narrower touch screens keep the 74-pixel cells but use a 6-pixel gap: at width 240,
        // originX = (240-222>>1)-6 = 3, while width 360 gives (138>>1)-20 = 49.
        if (Screen.screenWidth < 320) {
          this.cellGap = 6;
          this.originX = (Screen.screenWidth - 3 * this.cellWidth >> 1) - 6;
        }
      }
      this.leftAction = null;
      this.confirmButton = new Widget(Strings.confirmLabel, this, 1000, null);
      this.centerAction = new Widget("", this, 1000, null);
      this.rightAction = new Widget(Strings.backLabel, this, 1001, null);
      // The confirm widget is kept in its own field and then set as the left action; the centre
      // widget has an empty label and the same event id 1000.
      this.leftAction = this.confirmButton;
      value = Screen.touchScreen ? 1 : 0;
    }
    if (value == 0) {
      return;
    }
    // on touch screens the cells are tapped directly
    this.centerAction = null;
    this.leftAction = null;
  }

  /**
   * A named slot is sent as a SELECT packet (byte -126, then the name in UTF form), after which a
   * wait message is shown and Screen.done is set; an empty slot closes the current screen through
   * ScreenManager instead.
   */
  private void submitSelection() {
    if (this.names[this.selectedIndex] != null) {
      String name = this.names[this.selectedIndex];
      DataFile packet = new DataFile(DataFile.SELECT);
      try {
        packet.out.writeByte(-126);
        packet.out.writeUTF(name);
      } catch (Exception e) {}
      Client.getInstance().connection.send(packet);
      Screen.showMessage(Strings.waitMessage);
      Screen.done = true;
      return;
    }
    ScreenManager.getInstance().close();
  }

  public final void handleInput() {
    boolean locked = isLocked;
    super.handleInput();
    if (Screen.popup != null) {
      return;
    }
    // Key 6 steps right and key 4 steps left, each wrapping around within 0 to 2.
    boolean pressed = Screen.keyPressed[6];
    if (!locked) {
      if (pressed) {
        ++this.selectedIndex;
        if (this.selectedIndex >= 3) {
          this.selectedIndex = 0;
        }
      }
      pressed = Screen.keyPressed[4];
      if (pressed) {
        --this.selectedIndex;
        if (this.selectedIndex < 0) {
          this.selectedIndex = 2;
        }
      }
      pressed = Screen.fireKey;
      if (pressed) {
        // The hit area is three strides wide, trailing gap included, so the column is clamped:
        // with originX 11 and stride 55, pointerX 130 gives 119/55 = 2.
        if (Screen.inBounds(this.originX, this.originY, 3 * (this.cellWidth + this.cellGap), this.cellHeight)) {
          int column = (Screen.pointerX - this.originX) / (this.cellWidth + this.cellGap);
          if (column > 2) {
            column = 2;
          }
          if (column < 0) {
            column = 0;
          }
          this.selectedIndex = column;
        }
      }
      pressed = Screen.pointerPressed;
      // Without a pointer press the selection is left as the keys set it and input is cleared.
      if (!pressed) {
        Screen.resetKeys();
        Screen.resetPointer();
        return;
      }
      pressed = Screen.inBounds(this.originX, this.originY, 3 * (this.cellWidth + this.cellGap), this.cellHeight);
    }
    // A press inside the cells starts the countdown that tick turns into a submit; a press
    // outside, or any press while InputScreen.isPaused, clears the selection.
    if (pressed) {
      this.countdown = 5;
      if (locked) {
        return;
      }
      if (InputScreen.isPaused) {
        this.selectedIndex = -1;
      }
    } else {
      this.selectedIndex = -1;
    }
    Screen.resetKeys();
    Screen.resetPointer();
  }

  public final void tick() {
    boolean locked = isLocked;
    // Callback.offset advances every tick and wraps back to 100 after passing three screen widths
    // plus 100.
    int value = ++Callback.offset;
    if (!locked) {
      if (value > Screen.screenWidth * 3 + 100) {
        Callback.offset = 100;
      }
      if (this.countdown <= 0) {
        return;
      }
      --this.countdown;
      // The submit happens only on the tick that takes the countdown from 1 to 0, and only if a
      // slot is still selected at that moment.
      if (this.countdown != 0) {
        return;
      }
      value = this.selectedIndex;
    }
    if (value >= 0) {
      this.submitSelection();
    }
  }

  public final void showScreen() {
    Logger.flush();
    // Writes TEXTS[1] followed by the user name to standard output, after flushing the logger and
    // before the screen is shown.
    System.out.println(new StringBuffer(TEXTS[1]).append(Client.getInstance().userName).toString());
    System.gc();
    super.showScreen();
  }

  public final void paint(Canvas2 canvas) {
    boolean paused = InputScreen.isPaused;
    Screen.drawBackground(canvas);
    for (int slot = 0; slot < 3; slot++) {
      int cellX = this.originX + slot * (this.cellWidth + this.cellGap);
      // The selected cell gets the mid colour (with a shadow on top when paused); the other cells
      // are shaded.
      if (this.selectedIndex == slot) {
        GuiPainter.fillMidColor(cellX, this.originY, this.cellWidth, this.cellHeight, canvas);
        if (paused) {
          GuiPainter.fillShadow(cellX, this.originY, this.cellWidth, this.cellHeight, canvas);
        }
      } else {
        GuiPainter.fillShadow(cellX, this.originY, this.cellWidth, this.cellHeight, canvas);
      }
      GuiPainter.drawPlainFrame(cellX, this.originY, this.cellWidth, this.cellHeight, canvas);
    }
    for (int slot = 0; slot < 3; slot++) {
      if (this.names[slot] == null) {
        continue;
      }
      FrameSet head = Callback.frameSets[this.headIds[slot]];
      FrameSet body = Callback.frameSets[this.bodyIds[slot]];
      FrameSet legs = Callback.frameSets[this.legIds[slot]];
      FrameSet weapon = Callback.frameSets[this.weaponIds[slot]];
      // reload the head frames when they are missing, incomplete or not ready
      boolean verify = true;
      // A head set that has no frames, or fewer than 8, is reloaded first; when not paused, that
      // reloaded set skips the per-frame check below.
      if (head.frames == null || head.frames.length < 8) {
        AssetLoader.load();
        head = AssetLoader.loadFrameSet(this.codes[slot]);
        verify = paused;
      }
      if (verify) {
        for (int index = 0; index < head.frames.length; index++) {
          // Any null frame or image not ready triggers another reload; when not paused the loop
          // stops at the first reload, and when paused it keeps checking against the newly loaded
          // set.
          if (head.frames[index] == null || !Effects.isReady(head.frames[index].image)) {
            AssetLoader.load();
            head = AssetLoader.loadFrameSet(this.codes[slot]);
            if (!paused) {
              break;
            }
          }
        }
      }
      int x = this.originX + slot * (this.cellWidth + this.cellGap) + this.cellWidth / 2;
      if (!Screen.touchScreen) {
        int y = this.originY + this.cellHeight / 2 + 16;
        // Parts are layered weapon, head, body, legs; for each part p, drawOffsets[0][p] gives the
        // frame index, an x offset added and a y offset subtracted, plus the frame's own offsets.
        Effects.drawImage(canvas, weapon.frames[AssetLoader.drawOffsets[0][3][0]].image, x + AssetLoader.drawOffsets[0][3][1] + weapon.frames[AssetLoader.drawOffsets[0][3][0]].offsetX, y - AssetLoader.drawOffsets[0][3][2] + weapon.frames[AssetLoader.drawOffsets[0][3][0]].offsetY, 0, 0);
        Effects.drawImage(canvas, head.frames[AssetLoader.drawOffsets[0][0][0]].image, x + AssetLoader.drawOffsets[0][0][1] + head.frames[AssetLoader.drawOffsets[0][0][0]].offsetX, y - AssetLoader.drawOffsets[0][0][2] + head.frames[AssetLoader.drawOffsets[0][0][0]].offsetY, 0, 0);
        Effects.drawImage(canvas, body.frames[AssetLoader.drawOffsets[0][1][0]].image, x + AssetLoader.drawOffsets[0][1][1] + body.frames[AssetLoader.drawOffsets[0][1][0]].offsetX, y - AssetLoader.drawOffsets[0][1][2] + body.frames[AssetLoader.drawOffsets[0][1][0]].offsetY, 0, 0);
        Effects.drawImage(canvas, legs.frames[AssetLoader.drawOffsets[0][2][0]].image, x + AssetLoader.drawOffsets[0][2][1] + legs.frames[AssetLoader.drawOffsets[0][2][0]].offsetX, y - AssetLoader.drawOffsets[0][2][2] + legs.frames[AssetLoader.drawOffsets[0][2][0]].offsetY, 0, 0);
        if (this.selectedIndex != slot) {
          continue;
        }
        // details of the selected slot are shown above the cells
        BitmapFont.fontOutline.drawText(canvas, new StringBuffer(String.valueOf(Strings.fieldLabels[0])).append(TEXTS[0]).append(this.names[slot]).toString(), Screen.centerX, this.originY - 45, 2);
        BitmapFont.fontWide.drawTextWithShadow(canvas, new StringBuffer(String.valueOf(Strings.fieldLabels[1])).append(TEXTS[0]).append(this.levels[slot]).toString(), Screen.centerX, this.originY - 28, 2, BitmapFont.fontMedium);
        BitmapFont.fontWide.drawTextWithShadow(canvas, this.descriptions[slot], Screen.centerX, this.originY - 16, 2, BitmapFont.fontMedium);
        // When paused, the selected slot also falls through to the in-cell drawing below.
        if (!paused) {
          continue;
        }
      }
      // In-cell layout draws the figure 5 pixels above the cell centre, with name and level
      // beneath it.
      int y = this.originY + this.cellHeight / 2 - 5;
      Effects.drawImage(canvas, weapon.frames[AssetLoader.drawOffsets[0][3][0]].image, x + AssetLoader.drawOffsets[0][3][1] + weapon.frames[AssetLoader.drawOffsets[0][3][0]].offsetX, y - AssetLoader.drawOffsets[0][3][2] + weapon.frames[AssetLoader.drawOffsets[0][3][0]].offsetY, 0, 0);
      Effects.drawImage(canvas, head.frames[AssetLoader.drawOffsets[0][0][0]].image, x + AssetLoader.drawOffsets[0][0][1] + head.frames[AssetLoader.drawOffsets[0][0][0]].offsetX, y - AssetLoader.drawOffsets[0][0][2] + head.frames[AssetLoader.drawOffsets[0][0][0]].offsetY, 0, 0);
      Effects.drawImage(canvas, body.frames[AssetLoader.drawOffsets[0][1][0]].image, x + AssetLoader.drawOffsets[0][1][1] + body.frames[AssetLoader.drawOffsets[0][1][0]].offsetX, y - AssetLoader.drawOffsets[0][1][2] + body.frames[AssetLoader.drawOffsets[0][1][0]].offsetY, 0, 0);
      Effects.drawImage(canvas, legs.frames[AssetLoader.drawOffsets[0][2][0]].image, x + AssetLoader.drawOffsets[0][2][1] + legs.frames[AssetLoader.drawOffsets[0][2][0]].offsetX, y - AssetLoader.drawOffsets[0][2][2] + legs.frames[AssetLoader.drawOffsets[0][2][0]].offsetY, 0, 0);
      BitmapFont.fontOutline.drawText(canvas, this.names[slot], x, this.originY + this.cellHeight / 2 + 5, 2);
      BitmapFont.fontWide.drawText(canvas, new StringBuffer(String.valueOf(Strings.fieldLabels[1])).append(TEXTS[0]).append(this.levels[slot]).toString(), x, this.originY + this.cellHeight / 2 + 22, 2);
      // The description fits only on screens wider than 200 pixels.
      if (Screen.screenWidth > 200) {
        BitmapFont.fontWide.drawText(canvas, this.descriptions[slot], x, this.originY + this.cellHeight / 2 + 34, 2);
      }
    }
    super.paint(canvas);
  }

  public final void onEvent(int id, Object data) {
    switch (id) {
      case 1000:
        this.submitSelection();
        return;
      case 1001:
        // Back (1001) calls Client.connect and refreshes the screen.
        Client.getInstance().connect();
        Screen.refresh();
        break;
      default:
        break;
    }
  }

  static {
    String[] encoded = {"", ""};
    String[] decoded = new String[2];
    // Each string is XORed twice, once with the cycle 105, 76, 44, 122, 113 and once with 84, 91,
    // 10, 96, 113, both keyed by position mod 5.
    for (int index = 0; index < encoded.length; index++) {
      char[] chars = encoded[index].toCharArray();
      int pos = 0;
      while (pos < chars.length) {
        int key;
        switch (pos % 5) {
          case 0:
            key = 105;
            break;
          case 1:
            key = 76;
            break;
          case 2:
            key = 44;
            break;
          case 3:
            key = 122;
            break;
          default:
            key = 113;
            break;
        }
        chars[pos] = (char) (chars[pos] ^ key);
        pos++;
      }
      for (pos = 0; pos < chars.length; pos++) {
        int key;
        switch (pos % 5) {
          case 0:
            key = 84;
            break;
          case 1:
            key = 91;
            break;
          case 2:
            key = 10;
            break;
          case 3:
            key = 96;
            break;
          default:
            key = 113;
            break;
        }
        chars[pos] = (char) (chars[pos] ^ key);
      }
      decoded[index] = new String(chars);
    }
    TEXTS = decoded;
  }
}
