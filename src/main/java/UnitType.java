public final class UnitType {

    // type name
    public String name;

    // animation kind
    public int kind;

    /**
     * Not read by any of these classes.
     */
    public String[][] layout;

    // indices into Callback.partSets for the three drawn parts
    public int firstPart;
    public int secondPart;
    public int thirdPart;
}
