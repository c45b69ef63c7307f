package l6;

/** Shrunk name under which the generated serializers reach kotlinx.serialization's BooleanSerializer object. */
public final class BooleanSerializer {
    public static final kotlinx.serialization.internal.BooleanSerializer a = kotlinx.serialization.internal.BooleanSerializer.INSTANCE;

    private BooleanSerializer() {
    }
}
