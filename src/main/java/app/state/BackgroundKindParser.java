/*
 * Maps a text value to a BackgroundKind, ignoring case, and returns null for null or for any value
 * it does not recognise.
 */
package app.state;

import java.util.Locale;
import org.jetbrains.annotations.Nullable;

public final class BackgroundKindParser {
   @Nullable
   public static BackgroundKind parse(@Nullable String value) {
      String lower;
      if (value != null) {
         // Locale.ROOT keeps lowering independent of the device locale, so "HLS" always becomes
         // "hls".
         lower = value.toLowerCase(Locale.ROOT);
         p5.h_2.d("toLowerCase(...)", lower);
      } else {
         lower = null;
      }

      if (lower != null) {
         switch (lower) {
            case "audio":
               return BackgroundKind.AUDIO;
            case "hls":
               return BackgroundKind.HLS;
            case "web":
               return BackgroundKind.WEB;
         }
      }

      return null;
   }
}
