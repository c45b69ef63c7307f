package l6;

/** Shrunk name under which the generated serializers reach kotlinx.serialization's StringSerializer object. */
public final class h1_2 {
    public static final kotlinx.serialization.internal.StringSerializer a = kotlinx.serialization.internal.StringSerializer.INSTANCE;

    private h1_2() {
    }
}
