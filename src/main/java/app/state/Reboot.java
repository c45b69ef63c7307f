/*
 * Command value with an id, an optional expiry and no payload. equals and hashCode cover exactly
 * those two fields, and toString prints them under the Reboot name.
 */
package app.state;

import org.jetbrains.annotations.Nullable;

public final class Reboot implements Command {
   /**
    * Exposed through getId, for code that handles any Command.
    */
   public final long commandId;
   /**
    * Null when the command has no expiry; in that case it adds 0 to the hash.
    */
   @Nullable
   public final Long expiresAtEpochMs;

   public Reboot(long commandId, @Nullable Long expiresAtEpochMs) {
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
      if (!(other instanceof Reboot)) {
         return false;
      }
      Reboot that = (Reboot) other;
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
      // Id 3 without an expiry hashes to 3 * 31 = 93.
      int result = Long.hashCode(this.commandId) * 31;
      Long expiresAtEpochMs = this.expiresAtEpochMs;
      return result + (expiresAtEpochMs == null ? 0 : expiresAtEpochMs.hashCode());
   }

   @Override
   public String toString() {
      return "Reboot(id=" + this.commandId + ", expiresAtEpochMs=" + this.expiresAtEpochMs + ")";
   }
}
