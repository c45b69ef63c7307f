/*
 * Command value for a command name that matched no known command. It keeps the raw name together
 * with the id and optional expiry, so all three stay available to whatever handles it. equals and
 * hashCode cover all three fields.
 */
package app.state;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A command whose [name] is not recognised.
 */
public final class UnknownCommand implements Command {
   public final long commandId;
   @Nullable
   public final Long expiresAtEpochMs;
   /**
    * The unmatched name as passed in; its case is not normalised here.
    */
   @NotNull
   public final String name;

   public UnknownCommand(long commandId, @Nullable Long expiresAtEpochMs, @NotNull String name) {
      p5.h_2.e("name", name);
      this.commandId = commandId;
      this.expiresAtEpochMs = expiresAtEpochMs;
      this.name = name;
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
      if (!(other instanceof UnknownCommand)) {
         return false;
      }
      UnknownCommand that = (UnknownCommand) other;
      if (this.commandId != that.commandId) {
         return false;
      }
      if (!p5.h_2.a(this.expiresAtEpochMs, that.expiresAtEpochMs)) {
         return false;
      }
      if (!p5.h_2.a(this.name, that.name)) {
         return false;
      }
      return true;
   }

   @Override
   public int hashCode() {
      int result = Long.hashCode(this.commandId) * 31;
      Long expiresAtEpochMs = this.expiresAtEpochMs;
      // The hash folds id, then expiry (0 when null), then name: (hash(id) * 31 + hash(expiry)) *
      // 31 + hash(name).
      result = (result + (expiresAtEpochMs == null ? 0 : expiresAtEpochMs.hashCode())) * 31;
      return this.name.hashCode() + result;
   }

   @Override
   public String toString() {
      // Printed as "Unknown(...)" rather than under the class name.
      return "Unknown(id=" + this.commandId + ", expiresAtEpochMs=" + this.expiresAtEpochMs + ", name=" + this.name + ")";
   }
}
