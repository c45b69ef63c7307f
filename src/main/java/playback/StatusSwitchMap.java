/*
 * Maps enum ordinals to case numbers for switches over MediaKind and ContentKind. MediaKind
 * ordinals 0 and 1 map to cases 1 and 2, ContentKind ordinal 3 maps to case 1, and every other
 * ordinal maps to 0, the default case.
 */
package playback;

import app.state.ContentKind;
import app.state.MediaKind;

/** Switch lookup table over enum ordinals. */
public abstract class StatusSwitchMap {
    public static final int[] $SwitchMap$app$state$MediaKind;
    public static final int[] $SwitchMap$app$state$ContentKind;

    static {
        int[] mediaKinds = new int[MediaKind.values().length];
        try {
            mediaKinds[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mediaKinds[1] = 2;
        } catch (NoSuchFieldError e) {}
        // ContentKind needs at least four constants; otherwise index 3 throws
        // ArrayIndexOutOfBoundsException, which the NoSuchFieldError catch does not stop.
        int[] contentKinds = new int[ContentKind.values().length];
        try {
            contentKinds[3] = 1;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$state$MediaKind = mediaKinds;
        $SwitchMap$app$state$ContentKind = contentKinds;
    }
}
