/*
 * Device message wrapping the current PlayManifest; it adds no fields, so its equality and hash
 * are exactly the manifest's.
 */
package app.state;

import org.jetbrains.annotations.NotNull;

/**
 * Device state carrying the current [PlayManifest].
 */
public final class Provisioned implements DeviceMessage {
   @NotNull
   public final PlayManifest manifest;

   public Provisioned(@NotNull PlayManifest manifest) {
      p5.h_2.e("manifest", manifest);
      this.manifest = manifest;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      }
      if (!(other instanceof Provisioned)) {
         return false;
      }
      Provisioned that = (Provisioned) other;
      if (!p5.h_2.a(this.manifest, that.manifest)) {
         return false;
      }
      return true;
   }

   @Override
   public int hashCode() {
      // Delegating directly gives a Provisioned the same hash code as its manifest, yet the two
      // are never equal to each other.
      return this.manifest.hashCode();
   }

   @Override
   public String toString() {
      return "Provisioned(manifest=" + this.manifest + ")";
   }
}
