/*
 * Value type for a status message tied to a deadline. It implements StatusMessage, and equals and
 * hashCode use both the text and the deadline, so two instances with the same text and deadline
 * compare and hash alike.
 */
package app.state;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ActiveMessage implements StatusMessage {
    @NotNull
    public final String message;
    /**
     * Compared by exact value in equals, so the same text with a different deadline counts as a
     * different message.
     */
    public final long expiresAtEpochMs;

    public ActiveMessage(@NotNull String message, long expiresAtEpochMs) {
        this.message = message;
        this.expiresAtEpochMs = expiresAtEpochMs;
    }

    @Override
    @NotNull
    public String toString() {
        return "Active(message=" + this.message + ", expiresAtEpochMs=" + this.expiresAtEpochMs + ')';
    }

    @Override
    public int hashCode() {
        int result = this.message.hashCode();
        return result * 31 + Long.hashCode(this.expiresAtEpochMs);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) return true;
        if (!(other instanceof ActiveMessage)) return false;
        ActiveMessage that = (ActiveMessage) other;
        return p5.h_2.a(this.message, that.message) && this.expiresAtEpochMs == that.expiresAtEpochMs;
    }
}
