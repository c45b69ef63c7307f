package text;

import kotlin.text.StringsKt;

/** Shrunk name of kotlin.text's trim, as the watermark calls it. */
public final class Trimmer {
    private Trimmer() {
    }

    /** The text without leading and trailing whitespace. */
    public static CharSequence trim(CharSequence text) {
        return StringsKt.trim(text);
    }
}
