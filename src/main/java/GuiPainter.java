/**
 * Static helpers that paint menu chrome onto a Canvas2: soft-key labels along the bottom edge, a
 * bottom bar, labelled boxes, radio squares, bordered panels with corner icons, and plain fills.
 * Layout branches on Screen.hasSoftKeys, and the soft-key row also reads GameStage.markerOffset
 * and GameStage.selectedSlot. Colors live in public static fields that any caller can reassign,
 * and those values are read at each draw. drawTextLines builds on drawFrame, and drawPlainFrame
 * repeats the drawFrame border without the fill.
 */
public final class GuiPainter {

    // Menu frame colors
    public static int shadowColor = 6562304;   // frame background
    /**
     * Read by fillMidColor.
     */
    public static int fillColor = 9581056;     // fill rect background
    public static int edgeColor = 3937280;
    public static int highlightColor = 15224576;
    /**
     * Fill of the radio box in drawRadio.
     */
    public static int whiteColor = 16777215;   // white

    /**
     * Height of the bar drawn by drawBottomBar.
     */
    public static int headerHeight = 24;

    public GuiPainter() {
    }

    // Draw left/center/right soft key labels
    public static void drawSlots(Canvas2 g, Widget left, Widget center, Widget right) {
        // Choose font based on soft key availability
        BitmapFont font = Screen.hasSoftKeys ? BitmapFont.fontBold : BitmapFont.fontOutline;
        // Added to every label y below. Example: height 320, markerOffset 20 and no soft keys give
        // 320 − 20 + 4 + 1 = 305.
        int baselineDrop = Screen.hasSoftKeys ? 3 : 1;

        // Without soft keys the labels go at x 5, at centerX and at screenWidth − 5, with anchors
        // 0, 2 and 1; a right widget with an icon shows the icon instead of its label.
        if (!Screen.hasSoftKeys) {
            // Draw button text labels at bottom corners
            if (left != null) {
                font.drawText(g, left.label, 5, (Screen.screenHeight - GameStage.markerOffset + 4) + baselineDrop, 0);
            }
            if (center != null) {
                font.drawText(g, center.label, Screen.centerX, (Screen.screenHeight - GameStage.markerOffset + 4) + baselineDrop, 2);
            }
            if (right == null) {
                return;
            }
            if (right.icon != null) {
                g.drawImage(right.icon, Screen.screenWidth - 5, Screen.screenHeight - 11, 10);
                return;
            }
            font.drawText(g, right.label, Screen.screenWidth - 5, (Screen.screenHeight - GameStage.markerOffset + 4) + baselineDrop, 1);
            return;
        }
        // With soft keys: a positioned widget draws itself, otherwise a marker and the label are drawn
        if (left != null && font.measureWidth(left.label) > 0) {
            if (left.x > 0 && left.y > 0) {
                left.draw(g);
            } else {
                // Marker image depends on the selected slot
                if (GameStage.selectedSlot == 0) {
                    // The slot matching selectedSlot gets markerDim and the others get markerLit.
                    g.drawImage(Callback.markerDim, 1, (Screen.screenHeight - GameStage.markerOffset + 1), 0);
                } else {
                    g.drawImage(Callback.markerLit, 1, (Screen.screenHeight - GameStage.markerOffset + 1), 0);
                }
                font.drawText(g, left.label, 35, (Screen.screenHeight - GameStage.markerOffset + 4) + baselineDrop, 2);
            }
        }

        // Middle slot
        if (center != null && font.measureWidth(center.label) > 0) {
            if (center.x > 0 && center.y > 0) {
                center.draw(g);
            } else {
                if (GameStage.selectedSlot == 1) {
                    g.drawImage(Callback.markerDim, Screen.centerX - 35, (Screen.screenHeight - GameStage.markerOffset + 1), 0);
                } else {
                    g.drawImage(Callback.markerLit, Screen.centerX - 35, (Screen.screenHeight - GameStage.markerOffset + 1), 0);
                }
                font.drawText(g, center.label, Screen.centerX, (Screen.screenHeight - GameStage.markerOffset + 4) + baselineDrop, 2);
            }
        }

        // Right slot
        if (right != null && font.measureWidth(right.label) > 0) {
            if (right.x > 0 && right.y > 0) {
                right.draw(g);
                return;
            }
            if (GameStage.selectedSlot == 2) {
                // Example: width 240 puts the right marker at x 169 and its label centred at 205.
                g.drawImage(Callback.markerDim, (Screen.screenWidth - 71), (Screen.screenHeight - GameStage.markerOffset + 1), 0);
            } else {
                g.drawImage(Callback.markerLit, (Screen.screenWidth - 71), (Screen.screenHeight - GameStage.markerOffset + 1), 0);
            }
            font.drawText(g, right.label, Screen.screenWidth - 35, (Screen.screenHeight - GameStage.markerOffset + 4) + baselineDrop, 2);
        }
    }

    // Draw bottom bar: for non-softkey devices, fills black bar + grey line
    public static void drawBottomBar(Canvas2 g) {
        // Only without soft keys: a black bar headerHeight + 1 tall starting headerHeight above
        // the bottom, then a one-pixel line one row lower. Example: height 320 gives the bar at y
        // 296 and the line at y 297.
        if (!Screen.hasSoftKeys) {
            g.setColor(0);
            g.fillRect(0, Screen.screenHeight - headerHeight, Screen.screenWidth, headerHeight + 1);
            g.setColor(8947848);
            g.fillRect(0, Screen.screenHeight - (headerHeight - 1), Screen.screenWidth, 1);
        }
    }

    // Draw a filled, outlined box with a label
    public static void drawLabelBox(Canvas2 g, boolean focused, int x, int y, int w, int h, int padX, int baselineY, String label) {
        g.setColor(0);

        // The focused and normal states differ only in the background value filled inside the
        // outline.
        if (focused) {
            // Focused background
            g.setColor(2236962);
            g.fillRect(x + 1, y + 1, w - 1, h - 1);
            g.setColor(0);
        } else {
            // Normal background
            g.setColor(1118481);
            g.fillRect(x + 1, y + 1, w - 1, h - 1);
            g.setColor(0);
        }

        g.drawRect(x + 1, y + 1, w - 2, h - 2);
        g.fillInset(x + 3, y + 1, w - 4, h - 4);
        // Draw outline text
        BitmapFont.fontOutline.drawText(g, label, padX, baselineY, 0);
    }

    // Draw radio button (filled square when checked)
    public static void drawRadio(Canvas2 g, int x, int y, boolean checked, boolean focused) {
        // The 14 × 14 focus fill at x − 2 leaves a two-pixel ring around the 10 × 10 box, and the
        // check mark is a 6 × 6 square inset by 2.
        if (focused) {
            g.setColor(9650442);
            g.fillRect(x - 2, y - 2, 14, 14);
        }
        g.setColor(whiteColor);
        g.fillRect(x, y, 10, 10);
        if (!checked) {
            return;
        }
        g.setColor(9650442);
        g.fillRect(x + 2, y + 2, 6, 6);
    }

    // Draw centered multi-line text inside a frame
    public static void drawTextLines(Canvas2 g, int x, int y, int w, int h, String[] lines) {
        drawFrame(x, y, w, h, g);
        // The first baseline is y + 20 minus the font height, and each line steps down by one font
        // height, centred at x + w/2. Example: font height 12 puts lines at y + 8 and y + 20. h
        // only sizes the frame, and an empty array draws just the frame.
        int baseline = (y + 20) - BitmapFont.fontOutline.getHeight();
        for (int i = 0; i < lines.length; i++) {
            BitmapFont.fontOutline.drawText(g, lines[i], x + (w / 2), baseline, 2);
            baseline += BitmapFont.fontOutline.getHeight();
        }
    }

    // Draw 3D frame with corner icons
    public static void drawFrame(int cx, int cy, int panelW, int panelH, Canvas2 g) {
        // The fill comes first, then three nested rectangles drawn from the outermost inward, at
        // offsets −2, −1 and 0.
        g.setColor(shadowColor);
        g.fillRect(cx, cy, panelW, panelH);
        g.setColor(0);
        g.drawRect(cx - 2, cy - 2, panelW + 3, panelH + 3);
        g.setColor(13948116);
        g.drawRect(cx - 1, cy - 1, panelW + 1, panelH + 1);
        g.setColor(5720393);
        g.drawRect(cx, cy, panelW - 1, panelH - 1);

        // Corner icons and title icon only with soft keys
        if (!Screen.hasSoftKeys) {
            return;
        }
        // All four corners come from icons[0], using region transforms 2, 1 and 3 and anchors from
        // Colors; icons[1] is centred on the top edge.
        g.drawImage(Screen.icons[0], cx - 4, cy - 3, 20);
        g.drawImageRegion(Screen.icons[0], 0, 0, Screen.frameWidth, Screen.frameHeight, 2, cx + panelW + 4, cy - 3, Colors.cornerTopRight);
        g.drawImageRegion(Screen.icons[0], 0, 0, Screen.frameWidth, Screen.frameHeight, 1, cx - 4, cy + panelH + 3, Colors.cornerBottomLeft);
        g.drawImageRegion(Screen.icons[0], 0, 0, Screen.frameWidth, Screen.frameHeight, 3, cx + panelW + 4, cy + panelH + 3, Colors.cornerBottomRight);
        g.drawImage(Screen.icons[1], cx + (panelW / 2), cy - 4, Colors.titleAnchor);
    }

    // Frame without background fill
    public static void drawPlainFrame(int cx, int cy, int panelW, int panelH, Canvas2 g) {
        // The border and icon steps are the same as in drawFrame, so a change to the border has to
        // be made in both methods.
        g.setColor(0);
        g.drawRect(cx - 2, cy - 2, panelW + 3, panelH + 3);
        g.setColor(13948116);
        g.drawRect(cx - 1, cy - 1, panelW + 1, panelH + 1);
        g.setColor(5720393);
        g.drawRect(cx, cy, panelW - 1, panelH - 1);
        if (!Screen.hasSoftKeys) {
            return;
        }
        g.drawImage(Screen.icons[0], cx - 4, cy - 3, 20);
        g.drawImageRegion(Screen.icons[0], 0, 0, Screen.frameWidth, Screen.frameHeight, 2, cx + panelW + 4, cy - 3, Colors.cornerTopRight);
        g.drawImageRegion(Screen.icons[0], 0, 0, Screen.frameWidth, Screen.frameHeight, 1, cx - 4, cy + panelH + 3, Colors.cornerBottomLeft);
        g.drawImageRegion(Screen.icons[0], 0, 0, Screen.frameWidth, Screen.frameHeight, 3, cx + panelW + 4, cy + panelH + 3, Colors.cornerBottomRight);
        g.drawImage(Screen.icons[1], cx + (panelW / 2), cy - 4, Colors.titleAnchor);
    }

    // Shadow fill
    public static void fillShadow(int x, int y, int w, int h, Canvas2 g) {
        // Uses the same color as the drawFrame background.
        g.setColor(shadowColor);
        g.fillRect(x, y, w, h);
    }

    // Background fill
    public static void fillMidColor(int x, int y, int w, int h, Canvas2 g) {
        g.setColor(fillColor);
        g.fillRect(x, y, w, h);
    }
}
