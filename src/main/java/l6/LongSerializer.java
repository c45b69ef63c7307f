package l6;

/** Shrunk name under which the generated serializers reach kotlinx.serialization's LongSerializer object. */
public final class LongSerializer {
    public static final kotlinx.serialization.internal.LongSerializer a = kotlinx.serialization.internal.LongSerializer.INSTANCE;

    private LongSerializer() {
    }
}
