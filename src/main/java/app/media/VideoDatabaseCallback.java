/*
 * Room open-helper delegate for the videos and series tables. It creates and drops them, hands the
 * open event to the database object, and checks at open time that the tables on disk match the
 * expected columns. Room calls createAllTables for a fresh database and onValidateSchema to decide
 * if the stored schema is usable. A mismatch returns a failed result that carries both table
 * descriptions.
 */
package app.media;

import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.valrimex.video.AppDatabase_Impl;

import java.util.HashMap;
import java.util.HashSet;

public class VideoDatabaseCallback extends RoomOpenHelper.Delegate {
    public final AppDatabase_Impl database;

    public VideoDatabaseCallback(AppDatabase_Impl database, int version){
        super(version);
        this.database = database;
    }

    @Override
    public void createAllTables(SupportSQLiteDatabase db) {
        // The videos key is the pair series_id and id, so the same id may repeat across series;
        // viewed and both reserved numbers default to 0.
        db.execSQL("CREATE TABLE IF NOT EXISTS `videos` " +
                "(`id` INTEGER NOT NULL, " +
                "`series_id` INTEGER NOT NULL, " +
                "`name` TEXT, `link` TEXT, " +
                "`mp3` TEXT, " +
                "`youtube` TEXT, " +
                "`teacher` TEXT, " +
                "`viewed` INTEGER NOT NULL DEFAULT 0, " +
                "`linkcn` TEXT, " +
                "`reserved_string1` TEXT, " +
                "`reserved_string2` TEXT, " +
                "`reserved_num1` INTEGER NOT NULL DEFAULT 0, " +
                "`reserved_num2` INTEGER NOT NULL DEFAULT 0, " +
                "PRIMARY KEY(`series_id`, `id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `series` (" +
                "`series_id` INTEGER NOT NULL, " +
                "`name` TEXT, " +
                "`url` TEXT, " +
                "PRIMARY KEY(`series_id`))");
        // Records the schema identity hash in Room's master table; INSERT OR REPLACE keeps a
        // single row if tables are created again.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY," +
                "identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash)" +
                " VALUES(42, '50445e185ea22a9f483e619507935889')");
    }

    @Override
    public void dropAllTables(SupportSQLiteDatabase db) {
        // Drops only the two data tables; the master table stays in place.
        db.execSQL("DROP TABLE IF EXISTS `videos`");
        db.execSQL("DROP TABLE IF EXISTS `series`");
    }

    @Override
    protected void onCreate(SupportSQLiteDatabase db) {
    }

    @Override
    public void onOpen(SupportSQLiteDatabase db) {
        // Lets the database object finish its own open handling with this connection.
        database.onOpened(db);
    }

    @Override
    public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // In each Column, true marks NOT NULL, the fourth argument is the position in the primary
        // key (1 for series_id, 2 for id, 0 elsewhere) and the string is the default value.
        final HashMap<String, TableInfo.Column> _columnsVideos = new HashMap<String, TableInfo.Column>(13);
        _columnsVideos.put("id", new TableInfo.Column("id", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideos.put("series_id", new TableInfo.Column("series_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideos.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideos.put("link", new TableInfo.Column("link", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideos.put("mp3", new TableInfo.Column("mp3", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideos.put("youtube", new TableInfo.Column("youtube", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideos.put("teacher", new TableInfo.Column("teacher", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideos.put("viewed", new TableInfo.Column("viewed", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsVideos.put("linkcn", new TableInfo.Column("linkcn", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideos.put("reserved_string1", new TableInfo.Column("reserved_string1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideos.put("reserved_string2", new TableInfo.Column("reserved_string2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideos.put("reserved_num1", new TableInfo.Column("reserved_num1", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsVideos.put("reserved_num2", new TableInfo.Column("reserved_num2", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVideos = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVideos = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVideos = new TableInfo("videos", _columnsVideos, _foreignKeysVideos, _indicesVideos);
        // Reads the live table description; equals compares columns, foreign keys and indices, so
        // an added, missing or retyped column fails validation.
        final TableInfo _existingVideos = TableInfo.read(db, "videos");
        if (!_infoVideos.equals(_existingVideos)) {
            // Returns at the first mismatch, naming the table and entity and printing the expected
            // description against the one found.
            return new RoomOpenHelper.ValidationResult(false, "videos(com.valrimex.video.Video).\n"
                    + " Expected:\n" + _infoVideos + "\n"
                    + " Found:\n" + _existingVideos);
        }
        // The series check expects a single-column key on series_id and two nullable text columns.
        final HashMap<String, TableInfo.Column> _columnsSeries = new HashMap<String, TableInfo.Column>(3);
        _columnsSeries.put("series_id", new TableInfo.Column("series_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSeries.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSeries.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSeries = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSeries = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSeries = new TableInfo("series", _columnsSeries, _foreignKeysSeries, _indicesSeries);
        final TableInfo _existingSeries = TableInfo.read(db, "series");
        if (!_infoSeries.equals(_existingSeries)) {
            return new RoomOpenHelper.ValidationResult(false, "series(com.valrimex.video.SeriesTab).\n"
                    + " Expected:\n" + _infoSeries + "\n"
                    + " Found:\n" + _existingSeries);
        }
        // Both tables matched, so validation passes.
        return new RoomOpenHelper.ValidationResult(true, null);
    }

}
