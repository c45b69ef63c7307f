/*
 * Two shared body text styles, both built with 14, which is passed through TextStyleBase to l.
 */
package app.schema;

public final class BodyStyle extends TextStyleBase {
    public static final BodyStyle BODY_1;
    public static final BodyStyle BODY_2;

    static {
        BODY_1 = new BodyStyle(14);
        BODY_2 = new BodyStyle(14);
    }

    public BodyStyle(final int i) {
        super(i);
    }
}
