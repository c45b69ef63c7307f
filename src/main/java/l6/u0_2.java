/*
 * Static forwarders with no instances or state.
 */
package l6;

import java.util.List;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.internal.Platform_commonKt;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginHelperInterfacesKt;

/**
 * The kotlinx.serialization helper facades the DTO serializers call
 * (EMPTY_SERIALIZER_ARRAY, throwMissingFieldException, compactArray).
 */
public final class u0_2 {
    public static final KSerializer[] b = PluginHelperInterfacesKt.EMPTY_SERIALIZER_ARRAY;

    private u0_2() {
    }

    /**
     * Throws for every element whose bit is set in goldenMask but not in seen; with goldenMask
     * 0b101 and seen 0b001, element 2 is reported missing.
     */
    public static void f(int seen, int goldenMask, SerialDescriptor descriptor) {
        PluginExceptionsKt.throwMissingFieldException(seen, goldenMask, descriptor);
    }

    /**
     * A null or empty list gives the shared empty array; otherwise the list is copied into an
     * array.
     */
    public static SerialDescriptor[] c(List descriptors) {
        return Platform_commonKt.compactArray(descriptors);
    }
}
