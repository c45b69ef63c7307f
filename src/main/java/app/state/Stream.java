/*
 * Playable stream source with an id, a StreamProtocol, a url and a duration in milliseconds. It
 * meets the Playable contract through getId and getDurationMs, and equals, hashCode and toString
 * cover all four fields.
 */
package app.state;

import app.sync.Hashing;
import org.jetbrains.annotations.NotNull;

/**
 * A stream source; its protocol is given by [type].
 */
public final class Stream implements Playable {
   public final long streamId;
   @NotNull
   public final StreamProtocol type;
   @NotNull
   public final String url;
   /**
    * Returned by getDurationMs; no sign check is made, so zero or negative values are stored as
    * given.
    */
   public final long durationMs;

   public Stream(long streamId, @NotNull StreamProtocol type, @NotNull String url, long durationMs) {
      p5.h_2.e("url", url);
      this.streamId = streamId;
      this.type = type;
      this.url = url;
      this.durationMs = durationMs;
   }

   @Override
   public long getId() {
      return this.streamId;
   }

   @Override
   public long getDurationMs() {
      return this.durationMs;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      }
      if (!(other instanceof Stream)) {
         return false;
      }
      Stream that = (Stream) other;
      if (this.streamId != that.streamId) {
         return false;
      }
      if (this.type != that.type) {
         return false;
      }
      if (!p5.h_2.a(this.url, that.url)) {
         return false;
      }
      return this.durationMs == that.durationMs;
   }

   @Override
   public int hashCode() {
      int result = Long.hashCode(this.streamId) * 31;
      // The id and type are folded as in the other value types; then the running total and the url
      // go through Hashing.combine, and the duration is added last.
      int combined = Hashing.combine((this.type.hashCode() + result) * 31, 31, this.url);
      return Long.hashCode(this.durationMs) + combined;
   }

   @Override
   public String toString() {
      return Hashing.appendAndBuild(new StringBuilder("Stream(id=").append(this.streamId).append(", type=").append(this.type)
            .append(", url=").append(this.url).append(", durationMs="), this.durationMs, ")");
   }
}
