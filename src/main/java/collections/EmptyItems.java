package collections;

import java.util.List;

/** Third shrunk name of kotlin.collections.EmptyList (see c5.EmptyList): {@code INSTANCE} is its single instance. */
public final class EmptyItems {
    public static final List INSTANCE = c5.EmptyList.i;

    private EmptyItems() {
    }
}
