package a;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.builtins.BuiltinSerializersKt;

/** Shrunk name of kotlinx.serialization.builtins.BuiltinSerializersKt: {@code E} is getNullable. */
public final class BuiltinSerializers {
    private BuiltinSerializers() {
    }

    public static KSerializer E(KSerializer serializer) {
        return BuiltinSerializersKt.getNullable(serializer);
    }
}
