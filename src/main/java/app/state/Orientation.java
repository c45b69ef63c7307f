/*
 * Screen orientations a manifest can request; parse never returns null and falls back to LANDSCAPE
 * for unknown input.
 */
package app.state;

import org.jetbrains.annotations.NotNull;

public enum Orientation {
    LANDSCAPE,
    LANDSCAPE_REVERSED,
    PORTRAIT,
    PORTRAIT_REVERSED;

    @NotNull
    public static final OrientationParser Companion = new OrientationParser();

    /** Same as OrientationParser.parse, for Kotlin callers. */
    public static Orientation parse(String value) {
        return OrientationParser.parse(value);
    }
}
