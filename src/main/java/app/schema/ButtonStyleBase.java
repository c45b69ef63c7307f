/*
 * Abstract layer for button styles that forwards its integer argument unchanged to l.
 */
package app.schema;

import x6.l;

public abstract class ButtonStyleBase extends l {
    public ButtonStyleBase(final int i) {
        super(i);
    }
}
