/*
 * Stream protocols a Stream can use, with a parser that ignores case, reached through parse or
 * Companion.
 */
package app.state;

import org.jetbrains.annotations.NotNull;

public enum StreamProtocol {
   HLS,
   DASH,
   RTSP,
   WEB;

   @NotNull
   public static final StreamProtocolParser Companion = new StreamProtocolParser();

   /** Same as StreamProtocolParser.parse, for Kotlin callers. */
   public static StreamProtocol parse(String value) {
      return StreamProtocolParser.parse(value);
   }
}
