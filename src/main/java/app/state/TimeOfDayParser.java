/*
 * Parses clock text into minutes past midnight for DaySchedule values, returning null rather than
 * throwing on bad input.
 */
package app.state;

import java.util.List;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TimeOfDayParser {
   /**
    * Parses "H:mm" into minutes past midnight, or null when malformed or out of range.
    */
   @Nullable
   public static Integer parse(@NotNull String raw) {
      p5.h_2.e("raw", raw);
      // Splitting on every colon means "7:30:00" yields three parts and is rejected.
      List parts = kotlin.text.StringsKt.split(raw, new String[]{":"}, false, 0);
      if (parts.size() != 2) {
         return null;
      } else {
         Integer hourValue = kotlin.text.StringsKt.toIntOrNull((String)parts.get(0));
         if (hourValue == null) {
            return null;
         } else {
            int h = hourValue;
            Integer minuteValue = kotlin.text.StringsKt.toIntOrNull((String)parts.get(1));
            if (minuteValue == null) {
               return null;
            } else {
               int min = minuteValue;
               // Checks the range, then converts: "07:30" gives 7 * 60 + 30 = 450, while "24:00"
               // or "7:60" give null.
               return h >= 0 && h < 24 && min >= 0 && min < 60 ? h * 60 + min : null;
            }
         }
      }
   }
}
