public final class SingleFieldDialog extends BaseMenu {

    public TextBox     field;
    private int        inset;
    private String[]   wrappedLines;

    public SingleFieldDialog() {
        this.inset = 40;
        if (MainCanvas.width <= 176) this.inset -= 30;
        this.field = new TextBox();
        this.field.x = this.inset + 10;
        this.field.y = MainCanvas.height - Layout.rowHeight - 43;
        this.field.width = MainCanvas.width - 2 * (this.inset + 10);
        this.field.height = Layout.rowHeight + 2;
        this.field.focused = true;
        this.rightItem = this.field.widget;
    }

    public final void show(String prompt, Widget okWidget, int maxLen) {
        this.field.setText("");
        this.field.setMaxLength(maxLen);
        this.wrappedLines = BitmapFont.fontOutline.splitLines(prompt, MainCanvas.width - (this.inset << 1));
        this.leftItem = new Widget(Strings.back, MainCanvas.nextId(), 8882, null);
        this.centerItem = okWidget;
        MainCanvas.activeMenu = this;
    }

    public final void render(Canvas2 g) {
        GuiPainter.drawTextLines(g, this.inset, MainCanvas.height - 77 - Layout.markerOffset, MainCanvas.width - (this.inset << 1), 69, this.wrappedLines);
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
