/*
 * Two shared caption styles built with 14; unlike the other styles, this class extends l directly
 * without an abstract base.
 */
package app.schema;

import x6.l;

public final class CaptionStyle extends l {
    public static final CaptionStyle CAPTION_1;
    public static final CaptionStyle CAPTION_2;

    static {
        CAPTION_1 = new CaptionStyle(14);
        CAPTION_2 = new CaptionStyle(14);
    }

    public CaptionStyle(final int i) {
        super(i);
    }
}
