package l6;

/** Shrunk name under which the generated serializers reach kotlinx.serialization's IntSerializer object. */
public final class e0_2 {
    public static final kotlinx.serialization.internal.IntSerializer a = kotlinx.serialization.internal.IntSerializer.INSTANCE;

    private e0_2() {
    }
}
