package dao;

/** Type of ElratroDatabase.Companion; the lock that guards building the shared database. */
public final class DatabaseCompanion {
}
