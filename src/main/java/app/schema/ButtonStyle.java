/*
 * Four shared button styles, BUTTON_1 to BUTTON_4, each built with 14 and passed through
 * ButtonStyleBase to its superclass; they are distinct objects that hold the same argument.
 */
package app.schema;

public final class ButtonStyle extends ButtonStyleBase {
    public static final ButtonStyle BUTTON_1;
    public static final ButtonStyle BUTTON_2;
    public static final ButtonStyle BUTTON_3;
    public static final ButtonStyle BUTTON_4;

    static {
        BUTTON_1 = new ButtonStyle(14);
        BUTTON_2 = new ButtonStyle(14);
        BUTTON_3 = new ButtonStyle(14);
        BUTTON_4 = new ButtonStyle(14);
    }

    public ButtonStyle(final int i1) {
        super(i1);
    }
}
