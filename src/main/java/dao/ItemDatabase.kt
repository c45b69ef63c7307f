/*
 * Each suspend call switches to a dispatcher over the database's query executor, so a caller on
 * the main thread is not blocked. Writes run inside a transaction that commits only after
 * setTransactionSuccessful, so a failure rolls back the whole call. Reads map cursor columns by
 * name into ItemEntity.
 */
package dao

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.newStringBuilder
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement
import com.elratro.player.data.db.ItemEntity
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * DAO of the `items` table, written by hand in the style of Room's generated code (the build
 * runs no Room annotation processor). Every call runs on the database's query executor.
 */
@Suppress("DEPRECATION")
class ItemDatabase(private val __db: RoomDatabase) {
    private val __dispatcher = __db.queryExecutor.asCoroutineDispatcher()

    /**
     * INSERT OR REPLACE: a row whose id already exists is deleted and written again whole, so
     * every column must be supplied, not just the changed ones.
     */
    private val __insertionAdapterOfItemEntity = object : EntityInsertionAdapter<ItemEntity>(__db) {
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `items` (`id`,`kind`,`type`,`url`,`hash`,`mimeType`,`durationSec`,`sizeBytes`," +
                "`downloadedAt`,`lastPlayedAt`,`playlistRevision`) VALUES (?,?,?,?,?,?,?,?,?,?,?)"

        // Placeholders are numbered from 1 in the column order of the INSERT above. The two
        // nullable timestamps are bound as SQL NULL when absent, and durationSec and
        // playlistRevision are widened to long.
        override fun bind(statement: SupportSQLiteStatement, entity: ItemEntity) {
            statement.bindLong(1, entity.id)
            statement.bindString(2, entity.kind)
            statement.bindString(3, entity.type)
            statement.bindString(4, entity.url)
            statement.bindString(5, entity.hash)
            statement.bindString(6, entity.mimeType)
            statement.bindLong(7, entity.durationSec.toLong())
            statement.bindLong(8, entity.sizeBytes)
            if (entity.downloadedAt == null) statement.bindNull(9) else statement.bindLong(9, entity.downloadedAt)
            if (entity.lastPlayedAt == null) statement.bindNull(10) else statement.bindLong(10, entity.lastPlayedAt)
            statement.bindLong(11, entity.playlistRevision.toLong())
        }
    }

    /**
     * One compiled DELETE, reused across calls; clearAll acquires and releases it.
     */
    private val __preparedStmtOfClearAll = object : SharedSQLiteStatement(__db) {
        override fun createQuery(): String = "DELETE FROM items"
    }

    /** Inserts the rows, replacing those with the same id. */
    suspend fun insertAll(items: List<ItemEntity>) = withContext(__dispatcher) {
        __db.beginTransaction()
        try {
            // The adapter binds and executes once per entity; an empty list writes nothing but
            // still commits an empty transaction.
            __insertionAdapterOfItemEntity.insert(items)
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
        }
    }

    /** Deletes every row whose hash is not in [keptHashes]. */
    suspend fun removeStale(keptHashes: List<String>) = withContext(__dispatcher) {
        val _stringBuilder = newStringBuilder()
        _stringBuilder.append("DELETE FROM items WHERE hash NOT IN (")
        // Example: two kept hashes build DELETE FROM items WHERE hash NOT IN (?,?), and the loop
        // below binds them to placeholders 1 and 2 in list order.
        appendPlaceholders(_stringBuilder, keptHashes.size)
        _stringBuilder.append(")")
        val _stmt = __db.compileStatement(_stringBuilder.toString())
        keptHashes.forEachIndexed { i, hash -> _stmt.bindString(i + 1, hash) }
        __db.beginTransaction()
        try {
            _stmt.executeUpdateDelete()
            __db.setTransactionSuccessful()
        } finally {
            __db.endTransaction()
        }
    }

    /** The rows stored for the manifest revision [revision]. */
    suspend fun byRevision(revision: Int): List<ItemEntity> = withContext(__dispatcher) {
        // A pooled query object with one argument; it is released in the finally block, so the
        // pool gets it back even when reading fails.
        val _statement = RoomSQLiteQuery.acquire("SELECT * FROM items WHERE playlistRevision = ?", 1)
        _statement.bindLong(1, revision.toLong())
        // No copy of the cursor and no cancellation signal; the cursor is closed in the finally
        // block below.
        val _cursor = query(__db, _statement, false, null)
        try {
            // Indexes are looked up by column name, so SELECT * works whatever order the table
            // stores its columns in; a missing column throws.
            val _id = getColumnIndexOrThrow(_cursor, "id")
            val _kind = getColumnIndexOrThrow(_cursor, "kind")
            val _type = getColumnIndexOrThrow(_cursor, "type")
            val _url = getColumnIndexOrThrow(_cursor, "url")
            val _hash = getColumnIndexOrThrow(_cursor, "hash")
            val _mimeType = getColumnIndexOrThrow(_cursor, "mimeType")
            val _durationSec = getColumnIndexOrThrow(_cursor, "durationSec")
            val _sizeBytes = getColumnIndexOrThrow(_cursor, "sizeBytes")
            val _downloadedAt = getColumnIndexOrThrow(_cursor, "downloadedAt")
            val _lastPlayedAt = getColumnIndexOrThrow(_cursor, "lastPlayedAt")
            val _playlistRevision = getColumnIndexOrThrow(_cursor, "playlistRevision")
            val _result = ArrayList<ItemEntity>(_cursor.count)
            // Each row becomes one ItemEntity; null timestamps stay null rather than reading as 0.
            while (_cursor.moveToNext()) {
                _result.add(
                    ItemEntity(
                        _cursor.getLong(_id), _cursor.getString(_kind), _cursor.getString(_type), _cursor.getString(_url),
                        _cursor.getString(_hash), _cursor.getString(_mimeType), _cursor.getInt(_durationSec),
                        _cursor.getLong(_sizeBytes),
                        if (_cursor.isNull(_downloadedAt)) null else _cursor.getLong(_downloadedAt),
                        if (_cursor.isNull(_lastPlayedAt)) null else _cursor.getLong(_lastPlayedAt),
                        _cursor.getInt(_playlistRevision),
                    ),
                )
            }
            _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    /** Deletes every row. */
    suspend fun clearAll() = withContext(__dispatcher) {
        // Acquired before the transaction and released after it whatever happens, so the shared
        // statement is handed back even if the delete throws.
        val _stmt = __preparedStmtOfClearAll.acquire()
        try {
            __db.beginTransaction()
            try {
                _stmt.executeUpdateDelete()
                __db.setTransactionSuccessful()
            } finally {
                __db.endTransaction()
            }
        } finally {
            __preparedStmtOfClearAll.release(_stmt)
        }
    }
}
