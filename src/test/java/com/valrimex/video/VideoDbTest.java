/*
 * Tests of the app's database. seed writes rows straight through the DAO insertion adapters, and
 * the tests read them back through the DAO queries. versionOne leaves a version-1 file at the
 * database path before anything opens it, so getDatabase has to migrate it to the current schema
 * and rows.
 */
package com.valrimex.video;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.media.Series;
import app.media.SeriesDaoImpl;
import app.media.VideoDaoImpl;

import com.valrimex.main.Host;
import com.valrimex.main.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoDbTest {

    /** Writes a series with its videos through the DAOs' insertion adapters. */
    public static AppDatabase seed(int seriesId, String name, int videos) {
        // Example: seed(3, "Chanting", 2) writes series 3 with url "a/a3" and videos 1 and 2.
        // Video 2 is named "Chanting 2", with path "a3/v2", mp3 "a03002.mp3" (series padded to two
        // digits, video to three) and sortOrder 2.
        AppDatabase db = AppDatabase.getDatabase(MyApplication.getAppContext());
        Series series = new Series();
        series.id = seriesId;
        series.name = name;
        series.url = "a/a" + seriesId;
        ((SeriesDaoImpl) db.seriesDao()).__insertionAdapterOfSeries.insert(series);
        for (int id = 1; id <= videos; id++) {
            Video video = new Video(seriesId, id, name + " " + id, "a" + seriesId + "/v" + id,
                    String.format("a%02d%03d.mp3", seriesId, id), "yt" + id, "Teacher", 0);
            video.sortOrder = id;
            ((VideoDaoImpl) db.videoDao()).__insertionAdapterOfVideo.insert(video);
        }
        return db;
    }

    /**
     * Collects column 0 of every row and closes the cursor for the caller.
     */
    private static List<String> rows(Cursor c) {
        List<String> out = new ArrayList<>();
        while (c.moveToNext()) out.add(c.getString(0));
        c.close();
        return out;
    }

    @Test
    public void freshDatabaseStoresAndReadsSeriesAndVideos() {
        // Called before seed, which takes its context from MyApplication.getAppContext().
        Host.app();
        AppDatabase db = seed(3, "Chanting", 2);
        seed(5, "Sutra", 1);
        // The 'android%' filter drops android_metadata, leaving room_master_table and the two
        // entity tables in name order.
        assertEquals(List.of("room_master_table", "series", "videos"), rows(db.getOpenHelper().getReadableDatabase()
                .query("select name from sqlite_master where type = 'table' and name not like 'android%' order by name")));
        List<Series> all = db.seriesDao().getAll();
        // getAll is expected to list series 5 before series 3, so its order is not ascending id.
        assertEquals(5, all.get(0).id);
        assertEquals(2, all.size());
        assertEquals("a/a3", db.seriesDao().findById(3).url);
        assertEquals("Chanting", db.seriesDao().getNameById(3));
        List<Video> videos = db.videoDao().getBySeriesId(3);
        assertEquals(2, videos.size());
        assertEquals("a03002.mp3", videos.get(1).mp3);
        assertEquals(2, videos.get(1).sortOrder);
    }

    /** A database file still at version 1, as an earlier release left it. */
    public static void versionOne() {
        File file = Host.app().getDatabasePath("valrimex.db");
        // Creates the folder first, since it may not exist before any database is opened.
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL("create table videos (series_id INTEGER NOT NULL, id INTEGER NOT NULL, name TEXT, viewed INTEGER, PRIMARY KEY (series_id, id))");
        old.execSQL("create table series (series_id INTEGER NOT NULL, name TEXT, url TEXT, PRIMARY KEY (series_id))");
        // Series 1 has video 2, viewed, and video 3, not viewed; the viewed (9, 9) has no series
        // row.
        old.execSQL("insert into videos values (1, 2, 'old', 1), (1, 3, 'old', 0), (9, 9, 'gone', 1)");
        old.execSQL("insert into series values (1, 'old', 'a/old')");
        // Writes SQLite's user_version, which Room reads as the schema version to migrate from.
        old.setVersion(1);
        old.close();
    }

    @Test
    public void versionOneDatabaseIsMigratedKeepingViewedFlags() {
        versionOne();
        AppDatabase db = AppDatabase.getDatabase(Host.app());
        List<Video> videos = db.videoDao().getBySeriesId(1);
        // Series 1 now has three videos, and one of them keeps old video 2's viewed 1. Its name
        // comes from the migrated data rather than the old 'old'.
        assertEquals(3, videos.size());
        assertEquals(List.of(0, 1, 0), List.of(videos.get(0).viewed, videos.get(1).viewed, videos.get(2).viewed));
        assertEquals("三乘菩提之意涵 第二講", videos.get(1).name);
        assertEquals(2, db.videoDao().getBySeriesId(2).size());
        assertEquals(1, db.videoDao().getBySeriesId(9).size()); // the old (9, 9) is gone
        // After migration there are 21 series, each starting at video 1. Series 1's url is also
        // replaced instead of keeping 'a/old'.
        assertEquals(21, db.seriesDao().getAll().size());
        for (Series series : db.seriesDao().getAll()) {
            assertEquals(1, db.videoDao().getBySeriesId(series.id).get(0).id);
        }
        assertEquals("a/a1", db.seriesDao().findById(1).url);
    }
}
