package update;

/** Companion holder of InstallResultReceiver. */
public final class InstallResultCompanion {
}
