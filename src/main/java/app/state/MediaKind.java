/*
 * Media item kinds, image or video, with a parser that ignores case, reachable through parse or
 * Companion.
 */
package app.state;

import org.jetbrains.annotations.NotNull;

public enum MediaKind {
    IMAGE,
    VIDEO;

    @NotNull
    public static final MediaKindParser Companion = new MediaKindParser();

    /** Same as MediaKindParser.parse, for Kotlin callers. */
    public static MediaKind parse(String value) {
        return MediaKindParser.parse(value);
    }
}
