/*
 * Maps text to an Orientation, ignoring case, and defaults to LANDSCAPE rather than returning
 * null.
 */
package app.state;

import java.util.Locale;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class OrientationParser {
    @NotNull
    public static Orientation parse(@Nullable String value) {
        String lower;
        if (value != null) {
            lower = value.toLowerCase(Locale.ROOT);
            p5.h_2.d("toLowerCase(...)", lower);
        } else {
            lower = null;
        }

        if (lower != null) {
            // There is no "landscape" case: that text, null and anything unrecognised all reach
            // the LANDSCAPE return below. For example, "Portrait" gives PORTRAIT, but "upright"
            // gives LANDSCAPE.
            switch (lower) {
                case "landscape_reversed":
                    return Orientation.LANDSCAPE_REVERSED;
                case "portrait":
                    return Orientation.PORTRAIT;
                case "portrait_reversed":
                    return Orientation.PORTRAIT_REVERSED;
            }
        }

        return Orientation.LANDSCAPE;
    }
}
