/*
 * One static field holding the library's single StringSerializer instance; the class has no
 * instances.
 */
package l6;

/** The name under which some DTO serializers reach kotlinx.serialization's StringSerializer object. */
public final class StringSerializer {
    public static final kotlinx.serialization.internal.StringSerializer a = kotlinx.serialization.internal.StringSerializer.INSTANCE;

    private StringSerializer() {
    }
}
