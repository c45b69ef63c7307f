package c5;

import java.util.List;

import kotlin.collections.CollectionsKt;

/** Shrunk name of kotlin.collections.EmptyList: {@code i} is its single instance. */
public final class EmptyList {
    public static final List i = CollectionsKt.emptyList();

    private EmptyList() {
    }
}
