/*
 * Command carrying emergency text and a duration in minutes, alongside the usual command id and
 * optional expiry. All four fields take part in equals, hashCode and toString, so two commands
 * differ if any one of these fields differs.
 */
package app.state;

import app.sync.Hashing;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Command carrying an emergency [message] for [minutes].
 */
public final class EmergencyMessage implements Command {
   public final long commandId;
   @Nullable
   public final Long expiresAtEpochMs;
   @NotNull
   public final String message;
   /**
    * Stored as given; the constructor checks neither its sign nor its range.
    */
   public final int minutes;

   public EmergencyMessage(long commandId, @Nullable Long expiresAtEpochMs, @NotNull String message, int minutes) {
      this.commandId = commandId;
      this.expiresAtEpochMs = expiresAtEpochMs;
      this.message = message;
      this.minutes = minutes;
   }

   @Override
   public long getId() {
      return this.commandId;
   }

   @Override
   @Nullable
   public Long getExpiresAtEpochMs() {
      return this.expiresAtEpochMs;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      }
      if (!(other instanceof EmergencyMessage)) {
         return false;
      }
      EmergencyMessage that = (EmergencyMessage) other;
      if (this.commandId != that.commandId) {
         return false;
      }
      if (!p5.h_2.a(this.expiresAtEpochMs, that.expiresAtEpochMs)) {
         return false;
      }
      if (!p5.h_2.a(this.message, that.message)) {
         return false;
      }
      // Minutes is compared last, since a difference in any earlier field has already returned
      // false.
      return this.minutes == that.minutes;
   }

   @Override
   public int hashCode() {
      int result = Long.hashCode(this.commandId) * 31;
      Long expiresAtEpochMs = this.expiresAtEpochMs;
      // Folds the id and expiry as the other commands do, then passes the running total and the
      // message to Hashing.combine; minutes is added after that.
      int combined = Hashing.combine((result + (expiresAtEpochMs == null ? 0 : expiresAtEpochMs.hashCode())) * 31, 31, this.message);
      return Integer.hashCode(this.minutes) + combined;
   }

   @Override
   public String toString() {
      return "EmergencyMessage(id=" + this.commandId + ", expiresAtEpochMs=" + this.expiresAtEpochMs + ", message=" + this.message
            + ", minutes=" + this.minutes + ")";
   }
}
