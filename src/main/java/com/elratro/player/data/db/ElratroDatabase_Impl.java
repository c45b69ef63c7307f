/*
 * Concrete Room database for the items table. It creates the ItemDatabase DAO lazily and only
 * once, builds the invalidation tracker and the SQLite open helper from the supplied
 * configuration, and empties the table on request.
 */
package com.elratro.player.data.db;

import android.content.Context;

import schema.OpenHelperDelegate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;

import dao.ItemDatabase;

import androidx.sqlite.db.SupportSQLiteOpenHelper;

public final class ElratroDatabase_Impl extends ElratroDatabase {

    public volatile ItemDatabase itemDao;

    @Override // com.elratro.player.data.db.ElratroDatabase
    public final ItemDatabase itemDao() {
        ItemDatabase itemDatabase;
        // Double-checked locking: the volatile field lets this fast path skip the lock once the
        // DAO is set. The second null check under the lock keeps two threads from each building a
        // DAO.
        if (this.itemDao != null) {
            return this.itemDao;
        }
        synchronized (this) {
            try {
                if (this.itemDao == null) {
                    this.itemDao = new ItemDatabase(this);
                }
                itemDatabase = this.itemDao;
            } catch (Throwable th) {
                throw th;
            }
        }
        return itemDatabase;
    }

    @Override // n1.RoomDatabase
    public final InvalidationTracker createInvalidationTracker() {
        // Tracks only the items table, with no shadow tables or views, so observers are notified
        // of changes to that one table.
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "items");
    }

    @Override // n1.RoomDatabase
    public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration databaseConfiguration) {
        // The two hash strings are RoomOpenHelper's identity and legacy hash arguments, which Room
        // checks against the values stored in an existing database file.
        RoomOpenHelper roomOpenHelper = new RoomOpenHelper(databaseConfiguration, new OpenHelperDelegate(this), "c514c010f13685d6b939143d6e88b344", "e329e55c0199c7f91de1823b628e5807");
        Context context = databaseConfiguration.context;
        // The two false flags are the no-backup-directory and allow-data-loss-on-recovery options
        // of the open-helper configuration.
        return databaseConfiguration.sqliteOpenHelperFactory.create(new SupportSQLiteOpenHelper.Configuration(context, databaseConfiguration.name, roomOpenHelper, false, false));
    }

    @Override // androidx.room.RoomDatabase
    public final void clearAllTables() {
        // Throws if called on the main thread, since the delete and the VACUUM below block.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `items`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Runs after commit or rollback. VACUUM is skipped while a transaction is still open
            // on this connection, because SQLite refuses VACUUM inside a transaction.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override // n1.RoomDatabase
    public final List getAutoMigrations(Map map) {
        return new ArrayList();
    }

    @Override // n1.RoomDatabase
    public final Set getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    @Override // n1.RoomDatabase
    public final Map getRequiredTypeConverters() {
        HashMap map = new HashMap();
        // The DAO class is registered with an empty list, meaning it needs no type converters.
        map.put(ItemDatabase.class, Collections.EMPTY_LIST);
        return map;
    }
}
