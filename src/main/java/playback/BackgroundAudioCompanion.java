package playback;

/** Companion holder of BackgroundAudioPlayer (no members). */
public final class BackgroundAudioCompanion {
}
