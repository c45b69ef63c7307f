/*
 * Nine shared heading styles, HEADING_1 to HEADING_9, created once in the static initializer and
 * passed through HeadingStyleBase to l. Every level gets the same argument, 14, so the constants
 * differ only by identity. Changing one level's value means editing that level's own constructor
 * call in the static block.
 */
package app.schema;

public final class HeadingStyle extends HeadingStyleBase {
    public static final HeadingStyle HEADING_1;
    public static final HeadingStyle HEADING_2;
    public static final HeadingStyle HEADING_3;
    public static final HeadingStyle HEADING_4;
    public static final HeadingStyle HEADING_5;
    public static final HeadingStyle HEADING_6;
    public static final HeadingStyle HEADING_7;
    public static final HeadingStyle HEADING_8;
    public static final HeadingStyle HEADING_9;

    static {
        HEADING_1 = new HeadingStyle(14);
        HEADING_2 = new HeadingStyle(14);
        HEADING_3 = new HeadingStyle(14);
        HEADING_4 = new HeadingStyle(14);
        HEADING_5 = new HeadingStyle(14);
        HEADING_6 = new HeadingStyle(14);
        HEADING_7 = new HeadingStyle(14);
        HEADING_8 = new HeadingStyle(14);
        HEADING_9 = new HeadingStyle(14);
    }

    public HeadingStyle(final int i) {
        super(i);
    }
}
