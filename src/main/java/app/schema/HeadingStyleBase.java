/*
 * Abstract layer for heading styles that forwards its integer argument unchanged to l.
 */
package app.schema;

import x6.l;

public abstract class HeadingStyleBase extends l {
    public HeadingStyleBase(final int i) {
        super(i);
    }
}
