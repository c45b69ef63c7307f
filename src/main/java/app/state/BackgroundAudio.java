/*
 * Immutable pair of a track url and its BackgroundKind, used as the optional background audio of a
 * PlayManifest. equals and hashCode cover both fields, so manifests compare by content.
 */
package app.state;

import org.jetbrains.annotations.NotNull;

/**
 * Background audio track at [url], of the given [kind].
 */
public final class BackgroundAudio {
   @NotNull
   public final String url;
   @NotNull
   public final BackgroundKind kind;

   public BackgroundAudio(@NotNull String url, @NotNull BackgroundKind kind) {
      p5.h_2.e("url", url);
      this.url = url;
      this.kind = kind;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      }
      if (!(other instanceof BackgroundAudio)) {
         return false;
      }
      BackgroundAudio that = (BackgroundAudio) other;
      if (!p5.h_2.a(this.url, that.url)) {
         return false;
      }
      return this.kind == that.kind;
   }

   @Override
   public int hashCode() {
      // Standard 31-multiplier hash: the url's hash times 31, plus the kind's hash, over the same
      // fields that equals compares.
      int result = this.url.hashCode() * 31;
      return this.kind.hashCode() + result;
   }

   @Override
   public String toString() {
      return "BackgroundAudio(url=" + this.url + ", kind=" + this.kind + ")";
   }
}
