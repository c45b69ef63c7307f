package com.elratro.player.data.db;

import n1.RoomDatabase;

import dao.DatabaseCompanion;
import dao.ItemDatabase;

public abstract class ElratroDatabase extends RoomDatabase {
    public static final DatabaseCompanion Companion = new DatabaseCompanion();

    /**
     * Shared database; volatile so that once set, every thread sees it.
     */
    public static volatile ElratroDatabase instance;

    public abstract ItemDatabase itemDao();
}
