package l6;

/** kotlinx.serialization.internal.GeneratedSerializer under the second name some DTO serializers use. */
public interface z_2 extends GeneratedSerializer {
}
