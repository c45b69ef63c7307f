package app.state;

import org.jetbrains.annotations.NotNull;

public enum MediaKind {
    IMAGE,
    VIDEO;

    /**
     * Parser from lower-cased names; unknown kinds map to null.
     */
    @NotNull
    public static final MediaKindParser Companion = new MediaKindParser();
}
