/*
 * Data-only command with no behaviour of its own, holding a command id and an optional expiry.
 * equals and hashCode use both fields, so a copy with the same id and expiry can stand in for it
 * in sets and maps.
 */
package app.state;

import org.jetbrains.annotations.Nullable;

public final class EmergencyClear implements Command {
   public final long commandId;
   /**
    * Null when no expiry was given; a null here hashes as 0.
    */
   @Nullable
   public final Long expiresAtEpochMs;

   public EmergencyClear(long commandId, @Nullable Long expiresAtEpochMs) {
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
      if (!(other instanceof EmergencyClear)) {
         return false;
      }
      EmergencyClear that = (EmergencyClear) other;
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
      // Id 5 with expiry 100 hashes to 5 * 31 + 100 = 255.
      int result = Long.hashCode(this.commandId) * 31;
      Long expiresAtEpochMs = this.expiresAtEpochMs;
      return result + (expiresAtEpochMs == null ? 0 : expiresAtEpochMs.hashCode());
   }

   @Override
   public String toString() {
      return "EmergencyClear(id=" + this.commandId + ", expiresAtEpochMs=" + this.expiresAtEpochMs + ")";
   }
}
