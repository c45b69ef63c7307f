package startup;

/** Type of MainActivity's static Companion field; it holds nothing. */
public final class StartupCompanion {
}
