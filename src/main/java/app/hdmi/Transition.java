/*
 * Immutable value holding a power change and its epoch-millisecond time. Equality and hashing both
 * use both fields, so equal transitions hash alike.
 */
package app.hdmi;

/** An ON/OFF transition at an absolute epoch timestamp. */
public final class Transition {
    public final long epochMs;
    public final boolean turnOn;

    public Transition(long epochMs, boolean turnOn) {
        this.epochMs = epochMs;
        this.turnOn = turnOn;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Transition)) return false;
        Transition other = (Transition) o;
        return epochMs == other.epochMs && turnOn == other.turnOn;
    }

    @Override
    public final int hashCode() {
        // Computed as 31 × Long.hashCode(epochMs) + Boolean.hashCode(turnOn), with int overflow
        // wrapping. For example, epochMs 2 and on gives 62 + 1231 = 1293.
        return Boolean.hashCode(turnOn) + Long.hashCode(epochMs) * 31;
    }

    @Override
    public final String toString() {
        return "Transition(epochMs=" + epochMs + ", turnOn=" + turnOn + ")";
    }
}
