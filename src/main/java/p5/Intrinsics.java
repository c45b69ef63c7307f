package p5;

/** Second shrunk name of kotlin.jvm.internal.Intrinsics: the members of {@link h_2}, inherited. */
public final class Intrinsics extends h_2 {
    private Intrinsics() {
    }
}
