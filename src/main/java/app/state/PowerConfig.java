/*
 * Power settings for a device: a PowerMode, a CEC flag and an optional per-weekday schedule of
 * DaySchedule entries. DEFAULT, which PlayManifest.DEFAULT uses, is ALWAYS_ON with CEC off and no
 * schedule. equals and hashCode cover all three fields.
 */
package app.state;

import java.util.Map;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Power settings: [mode], whether CEC is enabled, and an optional [schedule] map.
 */
public final class PowerConfig {
   @NotNull
   public final PowerMode mode;
   public final boolean cecEnabled;
   /**
    * Null means no schedule, as in DEFAULT. Entries are keyed by Weekday; equality rests on the
    * map's own equals.
    */
   @Nullable
   public final Map<Weekday, DaySchedule> schedule;
   /**
    * Set during class initialisation, so PlayManifest's static block can read it when building its
    * own DEFAULT.
    */
   @NotNull
   public static final PowerConfig DEFAULT = new PowerConfig(PowerMode.ALWAYS_ON, false, (Map)null);
   @NotNull
   public static final PowerConfigCompanion Companion = new PowerConfigCompanion();

   /**
    * The schedule map is kept by reference, so later changes a caller makes to that map show
    * through this object and its hash.
    */
   public PowerConfig(@NotNull PowerMode mode, boolean cecEnabled, @Nullable Map schedule) {
      this.mode = mode;
      this.cecEnabled = cecEnabled;
      this.schedule = schedule;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      }
      if (!(other instanceof PowerConfig)) {
         return false;
      }
      PowerConfig that = (PowerConfig) other;
      if (this.mode != that.mode) {
         return false;
      }
      if (this.cecEnabled != that.cecEnabled) {
         return false;
      }
      if (!p5.h_2.a(this.schedule, that.schedule)) {
         return false;
      }
      return true;
   }

   @Override
   public int hashCode() {
      int result = this.mode.hashCode() * 31;
      result = (Boolean.hashCode(this.cecEnabled) + result) * 31;
      Map schedule = this.schedule;
      // A null schedule adds 0, so DEFAULT hashes to (hash(ALWAYS_ON) * 31 + 1237) * 31, since
      // false hashes to 1237.
      return result + (schedule == null ? 0 : schedule.hashCode());
   }

   @Override
   public String toString() {
      return "PowerConfig(mode=" + this.mode + ", cecEnabled=" + this.cecEnabled + ", schedule=" + this.schedule + ")";
   }
}
