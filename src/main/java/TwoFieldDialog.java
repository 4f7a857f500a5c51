/**
 * Edits two text values under a wrapped title and sends keys to whichever box is selected:
 * keyPressed flags 2 and 8 select the first or second box, and on touch screens a press and
 * release inside a box selects it. setFields sizes a label column to the wider of its two strings,
 * places both boxes to its right and resets the selection. show uses the margin setFields sets,
 * clears both boxes, sets their length limits, wraps the title and installs the dialog as
 * Screen.menu. render makes the title panel 13 pixels taller for each wrapped line. Each update
 * gives focus and the right soft item to the selected box.
 */
public final class TwoFieldDialog extends BaseMenu implements EventListener {

    public TextBox     firstField;
    public TextBox     secondField;
    private String[]   lines;
    private int        margin;
    private int        selected;
    private int        lineCount;
    private int        labelWidth;
    private static final String[] labels;

    static {
        labels = new String[2];

        char[] charrr = "".toCharArray();
        int i = charrr.length;

        for (int z = 0; i > z; ++z) {
            char q = charrr[z];
            charrr[z] = (char)(q ^ (z % 5 != 0 ? (z % 5 != 1 ? (z % 5 != 2 ? (z % 5 != 3 ? 89 : 115) : 33) : 20) : 60));
        } 

        for (int z = 0; i > z; ++z) {
            char q = charrr[z];
            charrr[z] = (char)(q ^ (z % 5 != 0 ? (z % 5 != 1 ? (z % 5 != 2 ? (z % 5 != 3 ? 98 : 54) : 1) : 56) : 121));
        } 

        labels[0] = new String(charrr);

        charrr = "".toCharArray();
        i = charrr.length;

        for (int z = 0; i > z; ++z) {
            char q = charrr[z];
            charrr[z] = (char)(q ^ (z % 5 != 0 ? (z % 5 != 1 ? (z % 5 != 2 ? (z % 5 != 3 ? 89 : 115) : 33) : 20) : 60));
        } 

        for (int z = 0; i > z; ++z) {
            char q = charrr[z];
            charrr[z] = (char)(q ^ (z % 5 != 0 ? (z % 5 != 1 ? (z % 5 != 2 ? (z % 5 != 3 ? 98 : 54) : 1) : 56) : 121));
        } 

        labels[1] = new String(charrr);
    }

    public TwoFieldDialog() {
        new Widget("", 1000, null);

        this.firstField = new TextBox();
        this.secondField = new TextBox();
    }

    public final void setFields(String first, String second) {
        if (BitmapFont.fontOutline.measureWidth(first) > BitmapFont.fontOutline.measureWidth(second)) this.labelWidth = BitmapFont.fontOutline.measureWidth(first);
        else this.labelWidth = BitmapFont.fontOutline.measureWidth(second);
        this.margin = 40;
        this.selected = 0;
        if (Screen.screenWidth <= 176) this.margin -= 30;
        this.firstField.x = this.margin + this.labelWidth + 10;
        this.firstField.y = Screen.screenHeight - 2 * GameStage.rowHeight - 50;
        this.firstField.width = Screen.screenWidth - 2 * this.margin - this.labelWidth - 20;
        this.firstField.height = GameStage.rowHeight + 2;
        this.firstField.focused = true;
        this.firstField.text = first;
        this.secondField.x = this.margin + this.labelWidth + 10;
        this.secondField.y = Screen.screenHeight - GameStage.rowHeight - 43;
        this.secondField.width = Screen.screenWidth - 2 * this.margin - this.labelWidth - 20;
        this.secondField.height = GameStage.rowHeight + 2;
        this.secondField.text = second;
        this.rightItem = this.firstField.widget;
    }

    public final void show(String title, Widget left, Widget center, int firstMaxLen, int secondMaxLen) {
        this.firstField.setText("");
        this.firstField.setMaxLength(firstMaxLen);
        this.secondField.setText("");
        this.secondField.setMaxLength(secondMaxLen);
        this.lines = BitmapFont.fontOutline.splitLines(title, Screen.screenWidth - 3 * this.margin);
        this.lineCount = BitmapFont.fontOutline.wrapText(title, Screen.screenWidth - 3 * this.margin).size();
        System.out.println(new StringBuffer(labels[0]).append(this.lineCount).toString());
        this.leftItem = left;
        this.centerItem = center;
        Screen.menu = this;
    }

    public final void render(Canvas2 g) {
        int titleY = Screen.screenHeight - 85 - GameStage.markerOffset - this.lineCount * 13;
        GuiPainter.drawTextLines(g, this.margin, titleY, Screen.screenWidth - (this.margin << 1), 80 + this.lineCount * 13, this.lines);

        BitmapFont.fontOutline.drawText(g, new StringBuffer(String.valueOf(this.firstField.text)).append(labels[1]).toString(), this.firstField.x - this.labelWidth - 5, this.firstField.y + 5, 0);
        this.firstField.draw(g);
        g.clipRect(0, 0, Screen.screenWidth, Screen.screenHeight);

        BitmapFont.fontOutline.drawText(g, new StringBuffer(String.valueOf(this.secondField.text)).append(labels[1]).toString(), this.secondField.x - this.labelWidth - 5, this.secondField.y + 5, 0);
        this.secondField.draw(g);
        super.render(g);
    }

    public final void onKeyCode(int keyCode) {
        if (this.selected == 0) {
            this.firstField.handleKey(keyCode);
        } else {
            this.secondField.handleKey(keyCode);
        }

        super.onKeyCode(keyCode);
    }

    public final void update() {
        if (Screen.keyPressed[2]) this.selected = 0;

        if (Screen.keyPressed[8]) this.selected = 1;

        if (this.selected == 0) {
            this.firstField.focused = true;
            this.secondField.focused = false;
            this.rightItem = this.firstField.widget;
            this.firstField.refresh();
        } else {
            this.firstField.focused = false;
            this.secondField.focused = true;
            this.rightItem = this.secondField.widget;
            this.secondField.refresh();
        } 

        if (!Screen.touchScreen || !Screen.pointerPressed || !Screen.pointerReleased) {
            super.update();

            return;
        } 

        if (Screen.inBounds(this.firstField.x, this.firstField.y, this.firstField.width, this.firstField.height)) this.selected = 0;

        if (Screen.inBounds(this.secondField.x, this.secondField.y, this.secondField.width, this.secondField.height)) this.selected = 1;

        super.update();
    }

    public final void onEvent(int id, Object data) {}
}
