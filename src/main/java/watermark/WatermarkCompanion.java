package watermark;

/** Companion holder of WatermarkView (no members). */
public final class WatermarkCompanion {
}
