/*
 * Payload-free command value carrying an id and an optional expiry, with value equality over both,
 * in the same shape as TvOff and the other simple commands.
 */
package app.state;

import org.jetbrains.annotations.Nullable;

public final class TvOn implements Command {
   /**
    * Reported by getId and compared first in equals.
    */
   public final long commandId;
   /**
    * Nullable; an absent expiry adds 0 to hashCode.
    */
   @Nullable
   public final Long expiresAtEpochMs;

   public TvOn(long commandId, @Nullable Long expiresAtEpochMs) {
      this.commandId = commandId;
      this.expiresAtEpochMs = expiresAtEpochMs;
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
      if (!(other instanceof TvOn)) {
         return false;
      }
      TvOn that = (TvOn) other;
      if (this.commandId != that.commandId) {
         return false;
      }
      if (!p5.h_2.a(this.expiresAtEpochMs, that.expiresAtEpochMs)) {
         return false;
      }
      return true;
   }

   @Override
   public int hashCode() {
      int result = Long.hashCode(this.commandId) * 31;
      Long expiresAtEpochMs = this.expiresAtEpochMs;
      // Id 1 with expiry 2 hashes to 1 * 31 + 2 = 33.
      return result + (expiresAtEpochMs == null ? 0 : expiresAtEpochMs.hashCode());
   }

   @Override
   public String toString() {
      return "TvOn(id=" + this.commandId + ", expiresAtEpochMs=" + this.expiresAtEpochMs + ")";
   }
}
