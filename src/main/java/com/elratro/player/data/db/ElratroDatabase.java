package com.elratro.player.data.db;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import dao.DatabaseCompanion;
import dao.ItemDatabase;

public abstract class ElratroDatabase extends RoomDatabase {
    public static final DatabaseCompanion Companion = new DatabaseCompanion();

    /**
     * Shared database; volatile so that once set, every thread sees it.
     */
    public static volatile ElratroDatabase instance;

    public abstract ItemDatabase itemDao();

    /** Called by the open helper once the database is open: the part of Room's onOpen a subclass does. */
    public final void onOpened(SupportSQLiteDatabase db) {
        mDatabase = db;
        internalInitInvalidationTracker(db);
    }
}
