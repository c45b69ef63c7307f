/*
 * Kinds of background audio source, with a lenient string parser reached through parse or the
 * Companion instance.
 */
package app.state;

import org.jetbrains.annotations.NotNull;

public enum BackgroundKind {
   AUDIO,
   HLS,
   WEB;

   @NotNull
   public static final BackgroundKindParser Companion = new BackgroundKindParser();

   /** Same as BackgroundKindParser.parse, for Kotlin callers. */
   public static BackgroundKind parse(String value) {
      return BackgroundKindParser.parse(value);
   }
}
