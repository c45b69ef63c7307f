/*
 * Turns a text value into a MediaKind regardless of case, and returns null for anything other than
 * image or video.
 */
package app.state;

import java.util.Locale;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MediaKindParser {
    @Nullable
    public static MediaKind parse(@NotNull String value) {
        p5.h_2.e("value", value);
        // Lowering with Locale.ROOT makes "VIDEO" match regardless of the device locale.
        String lower = value.toLowerCase(Locale.ROOT);
        p5.h_2.d("toLowerCase(...)", lower);
        switch (lower) {
            case "image":
                return MediaKind.IMAGE;
            case "video":
                return MediaKind.VIDEO;

            default:
                return null;
        }
    }
}
