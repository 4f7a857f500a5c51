/**
 * Records where and how to draw a label and maps a small kind code to a resource id. Nothing is
 * set while GameStage.isLocked.
 */
public final class LabelSpec {

    public int resourceId;
    public int x;
    public int y;
    public String label;
    public boolean bold;
    public int width;
    public int height;

    public LabelSpec(int kind, int x, int y, String label, int width, boolean bold) {
        if (GameStage.isLocked) {
            return;
        }
        int id = 0;

        // While paused each case falls through to the next one
        switch (kind) {
            // Unpaused, kinds 0 to 6 each get their own id and any other kind gets 0. Paused, each
            // of kinds 0 to 6 falls through to 1119: kind 2, for example, sets 1181, 643, 645 and
            // 676, and ends at 1119.
            case 0:
                id = 647;

                if (!InputScreen.isPaused) {
                    break;
                }

            case 1:
                id = 1182;

                if (!InputScreen.isPaused) {
                    break;
                }

            case 2:
                id = 1181;

                if (!InputScreen.isPaused) {
                    break;
                }

            case 3:
                id = 643;

                if (!InputScreen.isPaused) {
                    break;
                }

            case 4:
                id = 645;

                if (!InputScreen.isPaused) {
                    break;
                }

            case 5:
                id = 676;

                if (!InputScreen.isPaused) {
                    break;
                }

            case 6:
                id = 1119;
                break;

            default:
                break;
        }

        // Fields are assigned only after the switch, and height keeps its default value.
        resourceId = id;
        this.x = x;
        this.y = y;
        this.label = label;
        this.width = width;
        this.bold = bold;
    }
}
