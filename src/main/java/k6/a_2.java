package k6;

/** Second shrunk name of the CompositeDecoder view. */
public final class a_2 extends CompositeDecoder {
    public a_2(kotlinx.serialization.encoding.CompositeDecoder decoder) {
        super(decoder);
    }
}
