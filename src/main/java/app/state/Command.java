package app.state;

import org.jetbrains.annotations.Nullable;

/**
 * A control command with an id and an optional expiry time.
 */
public interface Command {
    long getId();

    /**
     * Epoch milliseconds, or null when the command carries no expiry.
     */
    @Nullable
    Long getExpiresAtEpochMs();
}
