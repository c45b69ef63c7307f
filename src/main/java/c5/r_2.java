package c5;

import java.util.List;

/** Second shrunk name of kotlin.collections.EmptyList. */
public final class r_2 {
    public static final List i = EmptyList.i;

    private r_2() {
    }
}
