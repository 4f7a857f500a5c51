/**
 * A map unit placed at a grid column and row with a tile id, bound to a shared UnitType taken from
 * the static unitTypes table. update picks an overlay animation, frame set 57 or 62 from
 * Callback.frameSets, while none is set; the choice depends on the client phase, the selection and
 * progress along the client path. It then hands off to the superclass update. draw renders either
 * a fixed sprite for kinds 13, 31 and 27, or three composed parts, then the overlay animation and
 * a name label, with a marker over the selected unit. resetAll clears every overlay so the next
 * update chooses again.
 */
public final class GameUnit extends AssetLoader {

    // Unit type reference
    public UnitType unitType;

    // All unit type definitions
    public static UnitType[] unitTypes;

    // Construct a unit with tile ID tileId at (col, row) using unit type index type
    public GameUnit(int tileId, int col, int row, int type) {
        // unitTypes must already be filled and type must be in range, otherwise the lookup below
        // throws; col and row are stored unchanged as x and y.
        x = col;
        y = row;
        id = tileId;
        unitType = unitTypes[type];
    }

    // Reset all unit animation frame sets
    public static void resetAll() {
        // Every element of Callback.units is cast to GameUnit, so any other element type would
        // throw here; frameIndex -1 keeps draw from painting the overlay until update assigns a
        // new set.
        for (int i = 0; i < Callback.units.size(); i++) {
            GameUnit unit = (GameUnit) Callback.units.elementAt(i);
            unit.frameSet = null;
            unit.frameIndex = -1;
        }
    }

    // Update animation based on selection/phase/path state
    public final void update() {
        // An overlay is chosen only while frameSet is null; once chosen it stays until resetAll
        // clears it.
        if (frameSet == null) {
            // Unit kind that each selection index applies to
            byte[] kindBySelection = {-1, 9, 9, 10, 10, 11, 11};

            // kindBySelection maps selection indices 1–2 to kind 9, 3–4 to kind 10 and 5–6 to kind
            // 11, and index 0 is excluded by the > 0 test; an index above 6 would overrun the
            // array. Example: phase 9, selection index 3 and unit kind 10 take this branch.
            if (AssetLoader.client().phase >= 9 && AssetLoader.client().phase <= 10
                && AssetLoader.client().selection.index > 0
                && kindBySelection[AssetLoader.client().selection.index] == unitType.kind) {
                // With no path, set 57 is used, and on the path's last step (step + 1 equal to the
                // waypoint count), set 62 is used; on earlier steps frameSet stays null, so the
                // check repeats on the next update.
                if (AssetLoader.client().path == null) {
                    frameSet = Callback.frameSets[57];
                    frameIndex = 0;
                } else if (AssetLoader.client().path.step + 1 == AssetLoader.client().path.waypoints.length) {
                    frameSet = Callback.frameSets[62];
                    frameIndex = 0;
                }
            } else {
                // refresh runs before readState on every update that reaches this branch; the
                // state read back is compared against this unit's kind.
                Callback.refresh();
                int state = Callback.readState();
                if (AssetLoader.client().path == null) {
                    if (state == unitType.kind) {
                        frameSet = Callback.frameSets[57];
                        frameIndex = 0;
                    }
                } else if (state == unitType.kind) {
                    // Example: with 4 waypoints, step 1 gives set 57 and step 3 gives set 62.
                    if (AssetLoader.client().path.step + 1 != AssetLoader.client().path.waypoints.length) {
                        frameSet = Callback.frameSets[57];
                    } else {
                        frameSet = Callback.frameSets[62];
                    }
                    frameIndex = 0;
                }
            }
        }
        // Runs on every call, whether or not an overlay was chosen above.
        super.update();
    }

    // Draw unit: fixed sprites for kinds 13, 31 and 27, otherwise its three parts, animation and name
    public final void draw(Canvas2 canvas) {
        // The early returns run in order: invisible, tile id 15, then a nonzero hidden flag
        // delegates to the superclass draw, and a null unitType draws nothing.
        if (!isVisible()) return;
        if (id == 15) return;
        if (hidden != 0) {
            super.draw(canvas);
            return;
        }
        if (unitType == null) return;
        // type 13 -> static image 1060 with a value label
        if (unitType.kind == 13) {
            // Marker above the selected unit
            if (AssetLoader.client().selectedUnit != null && AssetLoader.client().selectedUnit.equals(this)) {
                Effects.drawSprite(canvas, 988, x, y - topOffset - 1, 0, 33);
            }
            Effects.drawSprite(canvas, 1060, x, y, 0, 33);
            // The label is Logger.lastMessage turned into text, placed 12 pixels plus the header
            // font height above y, although it is drawn in the caption font.
            BitmapFont.fontCaption.drawText(canvas, new StringBuffer(String.valueOf(Logger.lastMessage)).toString(), x, y - 10 - 2 - BitmapFont.fontHeader.getHeight(), 2);
            return;
        }
        // type 31 -> static image 1291
        if (unitType.kind == 31) {
            // Kinds 31 and 27 share this pattern: with no selection only the sprite is drawn, and
            // with a selection the marker is added only if this unit is the selected one.
            if (AssetLoader.client().selectedUnit == null) {
                Effects.drawSprite(canvas, 1291, x, y, 0, 33);
                return;
            }
            if (AssetLoader.client().selectedUnit.equals(this))
                Effects.drawSprite(canvas, 988, x, y - topOffset - 1, 0, 33);
            Effects.drawSprite(canvas, 1291, x, y, 0, 33);
            return;
        }
        // type 27 -> static image 1224
        if (unitType.kind == 27) {
            if (AssetLoader.client().selectedUnit == null) {
                Effects.drawSprite(canvas, 1224, x, y, 0, 33);
                return;
            }
            if (AssetLoader.client().selectedUnit.equals(this))
                Effects.drawSprite(canvas, 988, x, y - topOffset - 1, 0, 33);
            Effects.drawSprite(canvas, 1224, x, y, 0, 33);
            return;
        }
        // Default: three parts placed by the direction's offsets
        FrameSet first = Callback.partSets[unitType.firstPart];
        // For part p, partOffsets[dirIndex][p] holds a frame index, an x shift and a y shift; the
        // chosen frame's offsetX is passed as the sprite argument, its offsetY adjusts x and its
        // extent adjusts y.
        FrameSet second = Callback.partSets[unitType.secondPart];
        FrameSet third = Callback.partSets[unitType.thirdPart];
        // Stage 1 draws the parts as is, otherwise mirrored
        if (stage == 1) {
            // Example: x 100, entry {2, 5, 10}, frame offsetY 3 and extent 4 give x 108 and y − 6
            // here; the else branch gives x 92 with the same y and passes 2, 24 instead of 0, 0.
            Effects.drawSprite(canvas, first.frames[AssetLoader.partOffsets[dirIndex][0][0]].offsetX, (x + AssetLoader.partOffsets[dirIndex][0][1]) + first.frames[AssetLoader.partOffsets[dirIndex][0][0]].offsetY, (y - AssetLoader.partOffsets[dirIndex][0][2]) + first.frames[AssetLoader.partOffsets[dirIndex][0][0]].extent, 0, 0);
            Effects.drawSprite(canvas, second.frames[AssetLoader.partOffsets[dirIndex][1][0]].offsetX, (x + AssetLoader.partOffsets[dirIndex][1][1]) + second.frames[AssetLoader.partOffsets[dirIndex][1][0]].offsetY, y - AssetLoader.partOffsets[dirIndex][1][2] + second.frames[AssetLoader.partOffsets[dirIndex][1][0]].extent, 0, 0);
            Effects.drawSprite(canvas, third.frames[AssetLoader.partOffsets[dirIndex][2][0]].offsetX, (x + AssetLoader.partOffsets[dirIndex][2][1]) + third.frames[AssetLoader.partOffsets[dirIndex][2][0]].offsetY, y - AssetLoader.partOffsets[dirIndex][2][2] + third.frames[AssetLoader.partOffsets[dirIndex][2][0]].extent, 0, 0);
        } else {
            Effects.drawSprite(canvas, first.frames[AssetLoader.partOffsets[dirIndex][0][0]].offsetX, x - AssetLoader.partOffsets[dirIndex][0][1] - first.frames[AssetLoader.partOffsets[dirIndex][0][0]].offsetY, (y - AssetLoader.partOffsets[dirIndex][0][2]) + first.frames[AssetLoader.partOffsets[dirIndex][0][0]].extent, 2, 24);
            Effects.drawSprite(canvas, second.frames[AssetLoader.partOffsets[dirIndex][1][0]].offsetX, x - AssetLoader.partOffsets[dirIndex][1][1] - second.frames[AssetLoader.partOffsets[dirIndex][1][0]].offsetY, y - AssetLoader.partOffsets[dirIndex][1][2] + second.frames[AssetLoader.partOffsets[dirIndex][1][0]].extent, 2, 24);
            Effects.drawSprite(canvas, third.frames[AssetLoader.partOffsets[dirIndex][2][0]].offsetX, x - AssetLoader.partOffsets[dirIndex][2][1] - third.frames[AssetLoader.partOffsets[dirIndex][2][0]].offsetY, y - AssetLoader.partOffsets[dirIndex][2][2] + third.frames[AssetLoader.partOffsets[dirIndex][2][0]].extent, 2, 24);
        }
        // Draw unit animation frame
        if (frameIndex >= 0 && frameSet != null && hidden == 0) {
            // Advance the frame every second tick
            Effects.drawSprite(canvas, frameSet.frames[frameIndex].extent, x + frameSet.frames[frameIndex].offsetX, y + frameSet.frames[frameIndex].offsetY, 0, 3);
            // The frame is drawn on every call, but the index moves only on even counter values,
            // so each frame shows for two ticks; with 8 frames, index 7 moves to 8 and wraps to 0.
            if (Screen.frameCounter % 2 == 0) {
                frameIndex++;
                if (frameIndex >= frameSet.frames.length) frameIndex = 0;
            }
        }
        // Draw unit name above unit
        if (AssetLoader.client().selectedUnit == null) {
            // The name sits topOffset + 3 plus the header font height above y.
            BitmapFont.fontHint.drawTextWithShadow(canvas, unitType.name, x, y - topOffset - 3 - BitmapFont.fontHeader.getHeight(), 2, BitmapFont.fontStatus);
            return;
        }
        // The selected unit's name is raised by 7 instead of 3 to leave room for marker 988 just
        // below it.
        if (AssetLoader.client().selectedUnit.equals(this)) {
            BitmapFont.fontHint.drawTextWithShadow(canvas, unitType.name, x, (y - topOffset) - BitmapFont.fontHeader.getHeight() - 7, 2, BitmapFont.fontStatus);
            Effects.drawSprite(canvas, 988, x, y - topOffset - 2, 0, 33);
            return;
        }
        // Unselected units use the same placement as when nothing is selected.
        BitmapFont.fontHint.drawTextWithShadow(canvas, unitType.name, x, y - topOffset - 3 - BitmapFont.fontHeader.getHeight(), 2, BitmapFont.fontStatus);
    }
}
