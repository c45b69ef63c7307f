/*
 * Stateless static forwarders; each swaps its two arguments into the order Intrinsics expects.
 */
package p5;

import kotlin.jvm.internal.Intrinsics;

/**
 * Shim for kotlin.jvm.internal.Intrinsics under the name its callers use: keeps the callers' argument order
 * (name or expression text first) and hands on to the library.
 */
public final class h_2 {
    private h_2() {
    }

    /**
     * Null-aware: two nulls are equal, and one null is unequal to anything else.
     */
    public static boolean a(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    public static void b(Object value) {
        Intrinsics.checkNotNull(value);
    }

    /**
     * Both throw when value is null, with the given text in the message.
     */
    public static void d(String expression, Object value) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void e(String paramName, Object value) {
        Intrinsics.checkNotNullParameter(value, paramName);
    }
}
