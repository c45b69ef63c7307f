package app.update;

/** Companion holder of ApkUpdater. */
public final class ApkUpdaterCompanion {
}
