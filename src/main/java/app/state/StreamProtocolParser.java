/*
 * Maps text to a StreamProtocol regardless of case, and returns null for anything other than dash,
 * hls, rtsp or web.
 */
package app.state;

import java.util.Locale;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class StreamProtocolParser {
   @Nullable
   public static StreamProtocol parse(@NotNull String value) {
      p5.h_2.e("value", value);
      String lower = value.toLowerCase(Locale.ROOT);
      p5.h_2.d("toLowerCase(...)", lower);
      // Matching is done on the Locale.ROOT lowercase form, so "RTSP" and "Rtsp" both give RTSP.
      switch (lower) {
         case "dash":
            return StreamProtocol.DASH;
         case "hls":
            return StreamProtocol.HLS;
         case "rtsp":
            return StreamProtocol.RTSP;
         case "web":
            return StreamProtocol.WEB;
      }

      return null;
   }
}
