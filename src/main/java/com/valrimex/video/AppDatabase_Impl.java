/*
 * Concrete Room database behind AppDatabase. It builds the SQLite open helper, tracks changes to
 * the videos and series tables, and hands out one DAO of each kind per database instance.
 * createOpenHelper wraps a VideoDatabaseCallback in a RoomOpenHelper and passes it to the helper
 * factory from the builder configuration. onOpened records the open database and starts
 * invalidation tracking. The DAO getters create their objects lazily with double-checked locking
 * on volatile fields.
 */
package com.valrimex.video;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.media.SeriesDao;
import app.media.SeriesDaoImpl;
import app.media.VideoDao;
import app.media.VideoDaoImpl;
import app.media.VideoDatabaseCallback;

import java.util.HashMap;

public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Volatile so that a DAO created under the lock is seen fully built by threads that read it
     * without the lock.
     */
    public volatile SeriesDao _seriesDao;

    public volatile VideoDao _videoDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // RoomOpenHelper drives create, upgrade and open through the VideoDatabaseCallback
        // delegate, and on upgrade it runs the registered migrations such as migration1to2.
        RoomOpenHelper callback = new RoomOpenHelper(configuration, new VideoDatabaseCallback(this, 2),
                "50445e185ea22a9f483e619507935889", "50445e185ea22a9f483e619507935889");
        SupportSQLiteOpenHelper.Configuration config =
                SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                        .name(configuration.name)
                        .callback(callback)
                        .build();
        // The file name set in AppDatabase.getDatabase reaches the helper through
        // configuration.name.
        return configuration.sqliteOpenHelperFactory.create(config);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // No views or shadow tables are mapped, so observers are notified only for changes to
        // videos and series.
        return new InvalidationTracker(this, new HashMap<>(0), new HashMap<>(0), "videos", "series");
    }

    @Override
    public void clearAllTables() {
        super.assertNotMainThread();
        SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        try {
            // Both deletes run in one transaction, so either both tables are emptied or neither
            // is.
            beginTransaction();
            db.execSQL("DELETE FROM `videos`");
            db.execSQL("DELETE FROM `series`");
            setTransactionSuccessful();
        } finally {
            endTransaction();
            // The checkpoint and VACUUM come after endTransaction because VACUUM cannot run inside
            // a transaction. The inTransaction check skips it while an outer transaction is still
            // open.
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    /**
     * Called by the open helper's delegate once the database is open, so that Room knows it.
     */
    public void onOpened(SupportSQLiteDatabase db) {
        // mDatabase is set before the tracker is initialised, because the tracker works on the
        // open database.
        mDatabase = db;
        internalInitInvalidationTracker(db);
    }

    @Override
    public SeriesDao seriesDao() {
        // Fast path without locking. The synchronized block checks for null again, so two racing
        // threads still receive the same SeriesDaoImpl.
        if (_seriesDao != null) {
            return _seriesDao;
        } else {
            synchronized(this) {
                if(_seriesDao == null) {
                    _seriesDao = new SeriesDaoImpl(this);
                }
                return _seriesDao;
            }
        }
    }

    @Override
    public VideoDao videoDao() {
        // Same double-checked pattern as seriesDao, locking on this database object.
        if (_videoDao != null) {
            return _videoDao;
        } else {
            synchronized(this) {
                if(_videoDao == null) {
                    _videoDao = new VideoDaoImpl(this);
                }
                return _videoDao;
            }
        }
    }
}
