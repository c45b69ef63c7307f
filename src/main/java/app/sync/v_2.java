package app.sync;

/** Second shrunk name of the hash outline in {@link Hashing}. */
public final class v_2 {
    private v_2() {
    }

    public static int e(int acc, int multiplier, String value) {
        return Hashing.combine(acc, multiplier, value);
    }
}
