package l6;

/** Second shrunk name of kotlinx.serialization.internal.GeneratedSerializer. */
public interface z_2 extends GeneratedSerializer {
}
