/**
 * Holds the shared bottom-bar state for stages and turns soft-key input into calls on three action
 * widgets. showScreen makes an instance the Screen's active stage. paint draws the bar and the
 * slot labels that suit the current overlay, and handleInput turns key flags or touch hits into
 * widget activations. isTargetable does the touch hit test: it sets selectedSlot for the slot
 * under the pointer, and it reports a hit only when Screen.confirmed and Screen.fired are both
 * set. The static block sets the width of each slot box from a measured text, and
 * updateMarkerOffset sets the box height.
 */
public class GameStage {

    /**
     * The row height is the outline font's height plus an 8-pixel margin, fixed when the class
     * loads.
     */
    public static final int rowHeight = BitmapFont.fontOutline.getHeight() + 8;
    /**
     * Width of one bottom-bar hit box, set once in the static initializer and shared by all three
     * slots in isTargetable.
     */
    public static int markerWidth;
    /**
     * Sets the vertical size of the hit boxes: each box starts at screenHeight - markerOffset - 5
     * and is markerOffset + 10 tall.
     */
    public static int markerOffset;
    /**
     * Slot under the pointer: 0 is left, 1 is center, 2 is right and -1 is none. handleInput
     * resets it to -1 whenever it fires an action.
     */
    public static int selectedSlot;
    public static boolean isPaused;
    public static boolean isLocked;
    public Widget leftAction;
    public Widget centerAction;
    public Widget rightAction;

    static {
        BitmapFont font = BitmapFont.fontOutline;
        String text = "";

        // Each character is XORed with one of five keys chosen by its index mod 5, and then a
        // second pass with five other keys follows.
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            char c = chars[i];
            switch (i % 5) {
                case 0:
                    c ^= 0x3C;
                    break;
                case 1:
                    c ^= 0x49;
                    break;
                case 2:
                    c ^= 0x70;
                    break;
                case 3:
                    c ^= 0x41;
                    break;
                default:
                    c ^= 0x37;
            }
            chars[i] = c;
        }
        text = new String(chars);

        chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            char c = chars[i];
            switch (i % 5) {
                case 0:
                    c ^= 0x1C;
                    break;
                case 1:
                    c ^= 0x77;
                    break;
                case 2:
                    c ^= 0x5C;
                    break;
                case 3:
                    c ^= 0x40;
                    break;
                default:
                    c ^= 0x50;
            }
            chars[i] = c;
        }
        text = new String(chars);

        markerWidth = font.measureWidth(text);
        // The measured width is multiplied by Canvas2.unit before it is used as the hit-box width.
        markerWidth *= Canvas2.unit;
        markerOffset = 0;
        // No slot is selected at start.
        selectedSlot = -1;
    }

    public void showScreen() {
        // Input and screen state are cleared before the switch, so no key press from the old stage
        // carries over. While locked, the active stage stays unchanged, but full-screen mode is
        // still requested.
        Screen.clearInput();
        Screen.clearState();
        if (!isLocked) {
            if (Screen.activeStage != null) {
                // The outgoing stage gets its hide callback before this one replaces it.
                Screen.activeStage.hide();
            }
            Screen.activeStage = this;
        }
        GameCanvas.instance.setFullScreenMode(true);
    }

    /**
     * Called by showScreen on the outgoing stage; it does nothing here.
     */
    public void hide() {
    }

    /**
     * Does nothing here; TimedStage overrides it.
     */
    public void tick() {
    }

    public void handleKey(int key) {
    }

    public void paint(Canvas2 canvas) {
        // Undoes any translation so that drawing starts at the screen origin, and clips one pixel
        // past the screen height.
        canvas.translate(-canvas.getTranslateX(), -canvas.getTranslateY());
        canvas.setClip(0, 0, Screen.screenWidth, Screen.screenHeight + 1);
        GuiPainter.drawBottomBar(canvas);
        if (isLocked) {
            return;
        }
        // Overlays take priority in this order. A message bubble shows only its next widget, in
        // the center. Next, an open message box shows its own soft keys. The stage's own actions
        // appear only when there is no menu and no shown dialog.
        if (MessageBubble.current != null) {
            GuiPainter.drawSlots(canvas, null, MessageBubble.current.next, null);
        } else if (MessageBox.getInstance().active) {
            GuiPainter.drawSlots(
                    canvas,
                    MessageBox.getInstance().softKeyLeft,
                    MessageBox.getInstance().hiddenItem,
                    MessageBox.getInstance().softKeyRight
            );
        } else if (Screen.menu == null && (Screen.dialog == null || !Screen.dialog.shown)) {
            GuiPainter.drawSlots(canvas, leftAction, centerAction, rightAction);
        }
    }

    public static void updateMarkerOffset() {
        // Example: unlocked with Screen.ready true gives 26, so each hit box starts at
        // screenHeight - 31 and is 36 tall.
        boolean pauseVisible = Screen.ready;
        if (isLocked) {
            markerOffset = pauseVisible ? 1 : 0;
        } else {
            markerOffset = pauseVisible ? 26 : 24;
        }
    }

    /**
     * Center, left and right are checked in that order. Each branch clears its key flag,
     * selectedSlot and Screen.confirmed before it activates, so one press or tap fires once.
     */
    public void handleInput() {
        if (isLocked) {
            // Locked mode activates the soft keys without testing the input
            boolean hasPendingAction;
            if (Screen.keyPressed[5]) {
                MessageBox.getInstance().softKeyLeft.activate();
                hasPendingAction = InputScreen.isPaused;
            } else {
                leftAction.activate();
                hasPendingAction = Screen.keyPressed[13];
            }
            if (!hasPendingAction) {
                rightAction.activate();
                return;
            }
            MessageBox.getInstance().softKeyRight.activate();
            return;
        }
        // Key 5 or a touch on the active stage's center widget fires the center action, and it is
        // this stage's centerAction that gets activated.
        if (Screen.keyPressed[5] || isTargetable(Screen.activeStage.centerAction)) {
            Screen.keyPressed[5] = false;
            selectedSlot = -1;
            Screen.confirmed = false;
            if (centerAction != null) {
                centerAction.activate();
            }
        }
        if (Screen.keyPressed[12] || isTargetable(Screen.activeStage.leftAction)) {
            Screen.keyPressed[12] = false;
            selectedSlot = -1;
            Screen.confirmed = false;
            // While a message box is open, its left soft key takes the press instead. The stage's
            // left action also runs only if InputScreen.isPaused.
            if (MessageBox.getInstance().active) {
                if (MessageBox.getInstance().softKeyLeft != null) {
                    MessageBox.getInstance().softKeyLeft.activate();
                    if (InputScreen.isPaused && leftAction != null) {
                        leftAction.activate();
                    }
                }
            } else if (leftAction != null) {
                leftAction.activate();
            }
        }
        // The right side works like the left. An open message box takes the press even when its
        // right soft key is null.
        boolean hasPendingAction = Screen.keyPressed[13] || isTargetable(Screen.activeStage.rightAction);
        if (!hasPendingAction) {
            return;
        }

        Screen.keyPressed[13] = false;
        selectedSlot = -1;
        Screen.confirmed = false;
        if (MessageBox.getInstance().active) {
            Widget soft = MessageBox.getInstance().softKeyRight;
            if (soft != null) {
                soft.activate();
            }
            return;
        }

        if (rightAction != null) {
            rightAction.activate();
        }
    }

    /**
     * Returns true only for a hit that is both confirmed and fired. A plain hover only sets
     * selectedSlot or the widget's selected flag.
     */
    public static boolean isTargetable(Widget widget) {
        if (isLocked) {
            // Locked mode only tests the low bit of the x position
            return (widget.x & 1) != 0;
        }

        if (widget == null) {
            return false;
        }
        // Widgets with a position are hit-tested against their own bounds
        if (widget.x != 0 && widget.y != 0) {
            if (Screen.inBounds(widget.x, widget.y, widget.width, widget.height)) {
                // On touch screens the widget is highlighted unless InputScreen.isPaused; on other
                // devices the highlight is always cleared.
                if (Screen.touchScreen) {
                    widget.selected = true;
                    if (InputScreen.isPaused) {
                        widget.selected = false;
                    }
                } else {
                    widget.selected = false;
                }
                return Screen.confirmed && Screen.fired;
            }

            return false;
        }

        // Otherwise the widget sits in one of the three bottom bar slots
        if (Screen.menu == null) {
            // The left box starts at x 0 and the right box ends at the right edge of the screen.
            // Both use markerWidth.
            if (widget == Screen.activeStage.leftAction) {
                if (Screen.inBounds(0, Screen.screenHeight - markerOffset - 5, markerWidth, markerOffset + 10)) {
                    selectedSlot = 0;
                    if (Screen.fired && Screen.confirmed) {
                        return true;
                    }
                }
            }
            if (widget == Screen.activeStage.rightAction) {
                if (Screen.inBounds(Screen.screenWidth - markerWidth, Screen.screenHeight - markerOffset - 5, markerWidth,
                        markerOffset + 10)) {
                    selectedSlot = 2;
                    if (Screen.fired && Screen.confirmed) {
                        return true;
                    }
                }
            }
            // Any widget other than the center action stops here unless a message bubble is
            // showing, so a bubble's widget can still use the center box.
            if (widget != Screen.activeStage.centerAction && MessageBubble.current == null) {
                return false;
            }
            // The subtraction binds before the shift, so the box starts at (screenWidth -
            // markerWidth) / 2 and is centered.
            if (Screen.inBounds(Screen.screenWidth - markerWidth >> 1, Screen.screenHeight - markerOffset - 5, markerWidth,
                    markerOffset + 10)) {
                selectedSlot = 1;
                if (Screen.fired && Screen.confirmed) {
                    return true;
                }
            }
            return false;
        }

        // While a menu is open, the boxes test the menu's items instead. selectedSlot records the
        // box under the pointer even when the widget passed in is a different item.
        if (Screen.menu.centerItem != null && Screen.inBounds(Screen.screenWidth - markerWidth >> 1,
                Screen.screenHeight - markerOffset - 5, markerWidth, markerOffset + 10)) {
            selectedSlot = 1;
            if (widget == Screen.menu.centerItem && Screen.fired && Screen.confirmed) {
                return true;
            }
        }

        if (Screen.menu.leftItem != null && Screen.inBounds(0, Screen.screenHeight - markerOffset - 5, markerWidth, markerOffset + 10)) {
            selectedSlot = 0;
            if (widget == Screen.menu.leftItem && Screen.fired && Screen.confirmed) {
                return true;
            }
        }

        if (Screen.menu.rightItem != null && Screen.inBounds(Screen.screenWidth - markerWidth, Screen.screenHeight - markerOffset - 5, markerWidth,
                markerOffset + 10)) {
            selectedSlot = 2;
            if (widget == Screen.menu.rightItem) {
                return Screen.fired && Screen.confirmed;
            }
            // While a menu is up, the message box's right soft key also answers to the right box.
            if (widget == MessageBox.getInstance().softKeyRight) {
                return Screen.fired && Screen.confirmed;
            }
        }
        return false;
    }
}
