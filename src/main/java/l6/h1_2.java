/*
 * Holds the very same instance as StringSerializer.a; the class cannot be instantiated.
 */
package l6;

/** The second name under which DTO serializers reach kotlinx.serialization's StringSerializer object. */
public final class h1_2 {
    public static final kotlinx.serialization.internal.StringSerializer a = kotlinx.serialization.internal.StringSerializer.INSTANCE;

    private h1_2() {
    }
}
