package l6;

/** kotlinx.serialization.internal.GeneratedSerializer as some DTO serializers name it; it extends it and nothing more. */
public interface GeneratedSerializer extends kotlinx.serialization.internal.GeneratedSerializer {
}
