/*
 * Holds one day's on and off times as minutes past midnight, and exposes the parser that produces
 * such values from "H:mm" text. equals compares both minute fields.
 */
package app.state;

import org.jetbrains.annotations.NotNull;

/**
 * A day's on/off time, in minutes past midnight.
 */
public final class DaySchedule {
   /**
    * Minutes past midnight, so 7:30 is 450; the constructor does not check the range that
    * TimeOfDayParser enforces.
    */
   public final int onMinutes;
   /**
    * Nothing checks this against onMinutes, so an off time earlier than the on time is accepted.
    */
   public final int offMinutes;
   @NotNull
   public static final TimeOfDayParser Companion = new TimeOfDayParser();

   public DaySchedule(int onMinutes, int offMinutes) {
      this.onMinutes = onMinutes;
      this.offMinutes = offMinutes;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      }
      if (!(other instanceof DaySchedule)) {
         return false;
      }
      DaySchedule that = (DaySchedule) other;
      if (this.onMinutes != that.onMinutes) {
         return false;
      }
      return this.offMinutes == that.offMinutes;
   }

   @Override
   public int hashCode() {
      int result = Integer.hashCode(this.onMinutes) * 31;
      return Integer.hashCode(this.offMinutes) + result;
   }

   @Override
   public String toString() {
      return "DaySchedule(onMinutes=" + this.onMinutes + ", offMinutes=" + this.offMinutes + ")";
   }

   /** Same as TimeOfDayParser.parse, for Kotlin callers. */
   public static Integer parse(String value) {
      return TimeOfDayParser.parse(value);
   }
}
