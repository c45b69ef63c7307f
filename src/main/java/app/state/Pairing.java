/*
 * Device message carrying a pairing code and its expiry time; equality and hashing cover both
 * fields.
 */
package app.state;

import org.jetbrains.annotations.NotNull;

public final class Pairing implements DeviceMessage {
   @NotNull
   public final String code;
   /**
    * A primitive long, so, unlike the commands' expiry, it cannot be absent.
    */
   public final long expiresAtEpochMs;

   public Pairing(@NotNull String code, long expiresAtEpochMs) {
      this.code = code;
      this.expiresAtEpochMs = expiresAtEpochMs;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      }
      if (!(other instanceof Pairing)) {
         return false;
      }
      Pairing that = (Pairing) other;
      if (!p5.h_2.a(this.code, that.code)) {
         return false;
      }
      return this.expiresAtEpochMs == that.expiresAtEpochMs;
   }

   @Override
   public int hashCode() {
      // The code's hash times 31, plus the expiry's hash, matching the fields that equals checks.
      int result = this.code.hashCode() * 31;
      return Long.hashCode(this.expiresAtEpochMs) + result;
   }

   @Override
   public String toString() {
      return "Pairing(code=" + this.code + ", expiresAtEpochMs=" + this.expiresAtEpochMs + ")";
   }
}
