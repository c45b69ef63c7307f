/*
 * Command value with an id, an optional expiry and no further payload. Value equality over both
 * fields lets equal commands stand in for each other in collections.
 */
package app.state;

import org.jetbrains.annotations.Nullable;

public final class ForceSync implements Command {
   /**
    * Returned by getId, the identity the Command interface exposes for this command.
    */
   public final long commandId;
   /**
    * Nullable; null means no expiry.
    */
   @Nullable
   public final Long expiresAtEpochMs;

   public ForceSync(long commandId, @Nullable Long expiresAtEpochMs) {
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
      if (!(other instanceof ForceSync)) {
         return false;
      }
      ForceSync that = (ForceSync) other;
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
      // Id 2 with expiry 10 hashes to 2 * 31 + 10 = 72; with no expiry it hashes to 62.
      return result + (expiresAtEpochMs == null ? 0 : expiresAtEpochMs.hashCode());
   }

   @Override
   public String toString() {
      return "ForceSync(id=" + this.commandId + ", expiresAtEpochMs=" + this.expiresAtEpochMs + ")";
   }
}
