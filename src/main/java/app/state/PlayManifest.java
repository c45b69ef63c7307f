/*
 * Immutable description of what a device should play: playlist identity and revision, orientation,
 * playable items, optional background audio, power settings and watermark options. DEFAULT holds
 * the empty state built in the static block. copy derives a variant whose orientation and items
 * are chosen by a bit mask, while every other field is kept. equals and hashCode cover all nine
 * fields, so two manifests compare equal only when every field matches.
 */
package app.state;

import java.util.ArrayList;
import java.util.List;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.collections.CollectionsKt;

public final class PlayManifest {
   /**
    * Null in DEFAULT, where no playlist is assigned.
    */
   @Nullable
   public final Long playlistId;
   @Nullable
   public final String playlistName;
   public final int revision;
   @NotNull
   public final Orientation orientation;
   /**
    * Stored by reference without copying; unlike orientation, power and watermarkMessages, it is
    * not passed to p5.h_2.e at the top of the constructor.
    */
   @NotNull
   public final List<Playable> items;
   @Nullable
   public final BackgroundAudio backgroundAudio;
   @NotNull
   public final PowerConfig power;
   /**
    * True in DEFAULT, so the watermark is on unless a manifest sets it to false.
    */
   public final boolean showWatermark;
   @NotNull
   public final List<String> watermarkMessages;
   @NotNull
   public static final PlayManifest DEFAULT;
   @NotNull
   public static final PlayManifestCompanion Companion = new PlayManifestCompanion();

   public PlayManifest(
      @Nullable Long playlistId,
      @Nullable String playlistName,
      int revision,
      @NotNull Orientation orientation,
      @NotNull List items,
      @Nullable BackgroundAudio backgroundAudio,
      @NotNull PowerConfig power,
      boolean showWatermark,
      @NotNull List watermarkMessages
   ) {
      p5.h_2.e("orientation", orientation);
      p5.h_2.e("power", power);
      p5.h_2.e("watermarkMessages", watermarkMessages);
      this.playlistId = playlistId;
      this.playlistName = playlistName;
      this.revision = revision;
      this.orientation = orientation;
      this.items = items;
      this.backgroundAudio = backgroundAudio;
      this.power = power;
      this.showWatermark = showWatermark;
      this.watermarkMessages = watermarkMessages;
   }

   /**
    * Copy of [manifest]; mask bit 8 keeps its orientation and bit 0x10 its items instead of the given ones.
    */
   public static PlayManifest copy(PlayManifest manifest, Orientation orientation, ArrayList items, int mask) {
      // With bit 8 set, the source orientation is kept and the argument ignored; with it clear,
      // the argument is used. For example, mask 0x18 keeps both orientation and items, and mask 0
      // replaces both.
      Orientation newOrientation = (mask & 8) != 0 ? manifest.orientation : orientation;
      // Bit 0x10 chooses between the source items and the items argument; all other fields,
      // revision included, are copied unchanged from the source.
      List newItems = (mask & 0x10) != 0 ? manifest.items : items;
      return new PlayManifest(manifest.playlistId, manifest.playlistName, manifest.revision, newOrientation, newItems,
            manifest.backgroundAudio, manifest.power, manifest.showWatermark, manifest.watermarkMessages);
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      }
      if (!(other instanceof PlayManifest)) {
         return false;
      }
      PlayManifest that = (PlayManifest) other;
      if (!p5.h_2.a(this.playlistId, that.playlistId)) {
         return false;
      }
      if (!p5.h_2.a(this.playlistName, that.playlistName)) {
         return false;
      }
      if (this.revision != that.revision) {
         return false;
      }
      if (this.orientation != that.orientation) {
         return false;
      }
      if (!p5.h_2.a(this.items, that.items)) {
         return false;
      }
      if (!p5.h_2.a(this.backgroundAudio, that.backgroundAudio)) {
         return false;
      }
      if (!p5.h_2.a(this.power, that.power)) {
         return false;
      }
      if (this.showWatermark != that.showWatermark) {
         return false;
      }
      if (!p5.h_2.a(this.watermarkMessages, that.watermarkMessages)) {
         return false;
      }
      return true;
   }

   @Override
   public int hashCode() {
      // Each field is folded in declaration order as result = (result + hash(field)) * 31, with 0
      // for null fields; the last field is added without a final multiply.
      Long playlistId = this.playlistId;
      int result = (playlistId == null ? 0 : playlistId.hashCode()) * 31;
      String playlistName = this.playlistName;
      result = (result + (playlistName == null ? 0 : playlistName.hashCode())) * 31;
      result = (Integer.hashCode(this.revision) + result) * 31;
      result = (this.orientation.hashCode() + result) * 31;
      result = (this.items.hashCode() + result) * 31;
      BackgroundAudio backgroundAudio = this.backgroundAudio;
      result = (result + (backgroundAudio != null ? backgroundAudio.hashCode() : 0)) * 31;
      result = (this.power.hashCode() + result) * 31;
      result = (Boolean.hashCode(this.showWatermark) + result) * 31;
      return this.watermarkMessages.hashCode() + result;
   }

   @Override
   public String toString() {
      return "PlayManifest(playlistId=" + this.playlistId + ", playlistName=" + this.playlistName + ", revision=" + this.revision
            + ", orientation=" + this.orientation + ", items=" + this.items + ", backgroundAudio=" + this.backgroundAudio
            + ", power=" + this.power + ", showWatermark=" + this.showWatermark
            + ", watermarkMessages=" + this.watermarkMessages + ")";
   }

   static {
      // DEFAULT has no playlist, revision 0, LANDSCAPE, no items and no background audio,
      // PowerConfig.DEFAULT, and the watermark shown with no messages. Reading PowerConfig.DEFAULT
      // here triggers that class's own initialisation first.
      DEFAULT = new PlayManifest(null, null, 0, Orientation.LANDSCAPE, CollectionsKt.emptyList(), null, PowerConfig.DEFAULT, true, CollectionsKt.emptyList());
   }
}
