package functions;

import kotlin.jvm.functions.Function1;

/** Formats one byte as two lower-case hex digits (the lambda ApkUpdater.sha256Hex joins the digest with). */
public final class ByteTransform implements Function1<Byte, CharSequence> {
    public final int kind;

    public ByteTransform(int kind) {
        this.kind = kind;
    }

    @Override
    public CharSequence invoke(Byte b) {
        // Negative bytes print as their unsigned value: -1 gives ff, and 10 gives 0a.
        return String.format("%02x", b);
    }
}
