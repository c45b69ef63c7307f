/*
 * Command value for clearing the cache, identified by a numeric id with an optional expiry;
 * equality and hashing cover both fields.
 */
package app.state;

import org.jetbrains.annotations.Nullable;

public final class ClearCache implements Command {
   /**
    * Returned by getId; two ClearCache instances with the same id but a different expiry are not
    * equal.
    */
   public final long commandId;
   /**
    * Null means the command carries no expiry; a null expiry adds 0 to hashCode.
    */
   @Nullable
   public final Long expiresAtEpochMs;

   public ClearCache(long commandId, @Nullable Long expiresAtEpochMs) {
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
      if (!(other instanceof ClearCache)) {
         return false;
      }
      ClearCache that = (ClearCache) other;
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
      // The hash is hash(id) * 31 + hash(expiry); for example, id 1 with no expiry gives 31.
      int result = Long.hashCode(this.commandId) * 31;
      Long expiresAtEpochMs = this.expiresAtEpochMs;
      return result + (expiresAtEpochMs == null ? 0 : expiresAtEpochMs.hashCode());
   }

   @Override
   public String toString() {
      return "ClearCache(id=" + this.commandId + ", expiresAtEpochMs=" + this.expiresAtEpochMs + ")";
   }
}
