package app.state;

/** Holder type of the static Companion field. */
public final class PowerConfigCompanion {
}
