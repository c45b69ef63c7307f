package m6;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.json.JsonObject;

/** Shrunk name of kotlinx.serialization.json.JsonObjectSerializer: {@code a} is the serializer. */
public final class l {
    public static final KSerializer<JsonObject> a = JsonObject.Companion.serializer();

    private l() {
    }
}
