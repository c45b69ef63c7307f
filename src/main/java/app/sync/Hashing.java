/*
 * Static helpers used for hash steps and string building.
 */
package app.sync;

/** Shared steps of the data classes' hashCode/toString and the update file name. */
public final class Hashing {
    private Hashing() {
    }

    public static int combine(int acc, int multiplier, String value) {
        // Example: acc 1, multiplier 31 and value "a" (hash 97) give (1 + 97) * 31 = 3038. An int
        // overflow wraps around silently.
        return (acc + value.hashCode()) * multiplier;
    }

    public static String appendAndBuild(StringBuilder sb, long value, String suffix) {
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }

    public static String fileName(String prefix, String suffix, int n) {
        // Example: prefix "p", n 42 and suffix ".x" give "p42.x".
        return prefix + n + suffix;
    }
}
