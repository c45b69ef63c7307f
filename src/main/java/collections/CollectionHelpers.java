package collections;

import kotlin.collections.CollectionsKt;

/** Shrunk name of the kotlin.collections helper the watermark calls. */
public final class CollectionHelpers {
    private CollectionHelpers() {
    }

    /** The collection's size, or {@code defaultSize} for an iterable that is not a collection. */
    public static int collectionSizeOrDefault(Iterable<?> iterable, int defaultSize) {
        return CollectionsKt.collectionSizeOrDefault(iterable, defaultSize);
    }
}
