/*
 * Power modes a PowerConfig can hold; ALWAYS_ON is the one DEFAULT uses.
 */
package app.state;

import org.jetbrains.annotations.NotNull;

public enum PowerMode {
   AUTO,
   ALWAYS_ON,
   MANUAL;

   @NotNull
   public static final PowerModeCompanion Companion = new PowerModeCompanion();
}
