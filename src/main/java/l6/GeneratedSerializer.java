package l6;

/** Shrunk name of kotlinx.serialization.internal.GeneratedSerializer, which it extends and nothing more. */
public interface GeneratedSerializer extends kotlinx.serialization.internal.GeneratedSerializer {
}
