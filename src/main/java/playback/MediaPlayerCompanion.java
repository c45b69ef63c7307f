package playback;

/** Companion holder of MediaPlayerController (no members). */
public final class MediaPlayerCompanion {
}
