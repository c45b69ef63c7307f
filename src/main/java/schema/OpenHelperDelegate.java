/*
 * Tells Room's open helper how to build, drop and check the items table for schema version 1.
 * createAllTables makes the table and stamps room_master_table with the schema's identity hash.
 * onValidateSchema builds the expected column set and compares it with what SQLite reports,
 * failing with both shapes on any difference. onOpen passes the opened database on to the app's
 * database object, and onPreMigrate removes FTS sync triggers before a migration runs.
 */
package schema;

import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.elratro.player.data.db.ElratroDatabase;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Schema of ElratroDatabase (version 1: the items table), in the style of Room's generated
 * open-helper delegate.
 */
public final class OpenHelperDelegate extends RoomOpenHelper.Delegate {
    /**
     * The app database that is told once SQLite has opened the file.
     */
    private final ElratroDatabase database;

    public OpenHelperDelegate(ElratroDatabase database) {
        // 1 is the schema version given to Room; the SQL and the column checks below describe only
        // that version.
        super(1);
        this.database = database;
    }

    @Override
    public void createAllTables(SupportSQLiteDatabase db) {
        // id is the only primary key, and downloadedAt and lastPlayedAt are the only nullable
        // columns; onValidateSchema must list the same shape or every open fails validation.
        db.execSQL("CREATE TABLE IF NOT EXISTS `items` (`id` INTEGER NOT NULL, `kind` TEXT NOT NULL, `type` TEXT NOT NULL, "
                + "`url` TEXT NOT NULL, `hash` TEXT NOT NULL, `mimeType` TEXT NOT NULL, `durationSec` INTEGER NOT NULL, "
                + "`sizeBytes` INTEGER NOT NULL, `downloadedAt` INTEGER, `lastPlayedAt` INTEGER, "
                + "`playlistRevision` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row in room_master_table, so running this again leaves
        // one current hash.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c514c010f13685d6b939143d6e88b344')");
    }

    @Override
    public void dropAllTables(SupportSQLiteDatabase db) {
        // Only items is dropped; room_master_table stays and is rewritten by the next
        // createAllTables.
        db.execSQL("DROP TABLE IF EXISTS `items`");
    }

    @Override
    public void onCreate(SupportSQLiteDatabase db) {
    }

    @Override
    public void onOpen(SupportSQLiteDatabase db) {
        // Forwards the opened database so the app database object can finish its own setup.
        database.onOpened(db);
    }

    @Override
    public void onPreMigrate(SupportSQLiteDatabase db) {
        // Clears Room's FTS sync triggers before any migration step runs.
        DBUtil.dropFtsSyncTriggers(db);
    }

    @Override
    public void onPostMigrate(SupportSQLiteDatabase db) {
    }

    @Override
    public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        final HashMap<String, TableInfo.Column> _columnsItems = new HashMap<>(11);
        // Arguments are name, SQL type, not-null flag, primary-key position (1 for id, 0 for the
        // rest) and default value, here none.
        _columnsItems.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsItems.put("kind", new TableInfo.Column("kind", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsItems.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsItems.put("url", new TableInfo.Column("url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsItems.put("hash", new TableInfo.Column("hash", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsItems.put("mimeType", new TableInfo.Column("mimeType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsItems.put("durationSec", new TableInfo.Column("durationSec", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsItems.put("sizeBytes", new TableInfo.Column("sizeBytes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // false matches the nullable INTEGER columns in the CREATE statement.
        _columnsItems.put("downloadedAt", new TableInfo.Column("downloadedAt", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsItems.put("lastPlayedAt", new TableInfo.Column("lastPlayedAt", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsItems.put("playlistRevision", new TableInfo.Column("playlistRevision", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The two empty sets mean no foreign keys and no indices are expected on items.
        final TableInfo _infoItems = new TableInfo("items", _columnsItems, new HashSet<>(0), new HashSet<>(0));
        final TableInfo _existingItems = TableInfo.read(db, "items");
        // Any difference in name, columns or keys, such as a column made nullable, returns an
        // invalid result that shows the expected and the found table.
        if (!_infoItems.equals(_existingItems)) {
            return new RoomOpenHelper.ValidationResult(false, "items(com.elratro.player.data.db.ItemEntity).\n Expected:\n"
                    + _infoItems + "\n Found:\n" + _existingItems);
        }
        // A valid result carries no message.
        return new RoomOpenHelper.ValidationResult(true, null);
    }
}
