/**
 * Collects one line of text under a wrapped prompt. The constructor places a focused TextBox near
 * the bottom of the screen, inset 50 pixels per side (20 on screens 176 wide or narrower), and
 * makes its widget the right soft item. show must run each time the dialog opens: it clears the
 * box, sets its length limit, wraps the prompt, sets a back item and the given OK widget, and
 * installs itself as Screen.menu. render, onKeyCode and update serve the box before BaseMenu.
 */
public final class SingleFieldDialog extends BaseMenu {

    public TextBox     field;
    private int        inset;
    private String[]   wrappedLines;

    public SingleFieldDialog() {
        this.inset = 40;
        if (Screen.screenWidth <= 176) this.inset -= 30;
        this.field = new TextBox();
        this.field.x = this.inset + 10;
        this.field.y = Screen.screenHeight - GameStage.rowHeight - 43;
        this.field.width = Screen.screenWidth - 2 * (this.inset + 10);
        this.field.height = GameStage.rowHeight + 2;
        this.field.focused = true;
        this.rightItem = this.field.widget;
    }

    public final void show(String prompt, Widget okWidget, int maxLen) {
        this.field.setText("");
        this.field.setMaxLength(maxLen);
        this.wrappedLines = BitmapFont.fontOutline.splitLines(prompt, Screen.screenWidth - (this.inset << 1));
        this.leftItem = new Widget(Strings.backLabel, Callback.getClient(), 8882, null);
        this.centerItem = okWidget;
        Screen.menu = this;
    }

    public final void render(Canvas2 g) {
        GuiPainter.drawTextLines(g, this.inset, Screen.screenHeight - 77 - GameStage.markerOffset, Screen.screenWidth - (this.inset << 1), 69, this.wrappedLines);
        this.field.draw(g);
        super.render(g);
    }

    public final void onKeyCode(int keyCode) {
        this.field.handleKey(keyCode);
        super.onKeyCode(keyCode);
    }

    public final void update() {
        this.field.refresh();
        super.update();
    }
}
