package a;

import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;
import kotlinx.serialization.KSerializer;

/**
 * Shrunk name R8 gave two library facades: {@code E} is kotlinx.serialization's getNullable,
 * {@code l0} is kotlin.ranges' until.
 */
public final class a_2 {
    private a_2() {
    }

    public static KSerializer E(KSerializer serializer) {
        return BuiltinSerializers.E(serializer);
    }

    public static IntRange l0(int from, int to) {
        return RangesKt.until(from, to);
    }
}
