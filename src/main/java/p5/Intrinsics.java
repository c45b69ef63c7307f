package p5;

/** Second shrunk name of kotlin.jvm.internal.Intrinsics; same members as {@link h_2}. */
public final class Intrinsics {
    private Intrinsics() {
    }

    public static boolean a(Object first, Object second) {
        return h_2.a(first, second);
    }

    public static void b(Object value) {
        h_2.b(value);
    }

    public static void d(String expression, Object value) {
        h_2.d(expression, value);
    }

    public static void e(String paramName, Object value) {
        h_2.e(paramName, value);
    }
}
