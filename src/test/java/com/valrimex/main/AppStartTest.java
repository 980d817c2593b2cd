/*
 * Checks what the app does at startup under Robolectric. The application's onCreate fills the
 * shared preferences holder and sets the China-locale flag from the default locale, and titles are
 * converted only while that flag is set. The task database is created with three seeded tasks, or
 * upgraded from version 3 or 4 to 5 with row ids kept. One test draws a PathView after setPhase.
 * Tests change the default locale and the static flag, so restoreLocale puts both back after each
 * test.
 */
package com.valrimex.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.list.TaskDatabase;
import app.media.MediaUtils;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    /**
     * JUnit makes a new instance for each test, so this holds the default locale from before that
     * test changed it.
     */
    private final Locale locale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
        // The flag is static and would carry into the next test, so it is reset along with the
        // locale.
        MyApplication.isChinaLocale = false;
    }

    @Test
    public void applicationStartSetsStateAndChinaLocale() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        assertSame(app, MyApplication.instance);
        AppGlobals.prefs = null; // statics outlive one test's application
        // Clearing prefs first means the assertions below prove that this onCreate set it, not an
        // earlier test.
        app.onCreate();
        AppGlobals.prefs.edit().putInt("MINS_IDX", 4).commit();
        assertEquals(4, AppGlobals.getInt("MINS_IDX", 3));
        // Reading the package-named preferences file directly shows that AppGlobals.prefs is that
        // same file in mode 0.
        assertEquals(4, app.getSharedPreferences(app.getPackageName(), 0).getInt("MINS_IDX", 0));

        Locale.setDefault(Locale.US);
        // onCreate runs again after each locale change because the test relies on it reading the
        // default locale there, not on every later read.
        app.onCreate();
        assertFalse(MyApplication.isChinaLocale);
        Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
        app.onCreate();
        assertTrue(MyApplication.isChinaLocale);
    }

    @Test
    public void titlesAreSimplifiedOnlyInChinaLocale() {
        MyApplication.isChinaLocale = false;
        assertEquals("學佛釋疑", MediaUtils.decodeIfEnabled("學佛釋疑"));
        MyApplication.isChinaLocale = true;
        assertEquals("学佛释疑", MediaUtils.decodeIfEnabled("學佛釋疑"));
    }

    @Test
    public void taskDatabaseIsSeededWithThreeTasks() {
        SQLiteDatabase db = new TaskDatabase(RuntimeEnvironment.getApplication()).getWritableDatabase();
        assertEquals(List.of("念佛", "拜佛", "金剛經"), names(db, "select name from tasks order by _id"));
        // A fresh database has no ranges, since only tasks are seeded.
        assertEquals(0, db.rawQuery("select * from ranges", null).getCount());
    }

    @Test
    public void upgradeFromVersion3And4KeepsTaskIds() {
        for (int version : new int[]{3, 4}) {
            File file = RuntimeEnvironment.getApplication().getDatabasePath(TaskDatabase.DB_NAME);
            file.getParentFile().mkdirs();
            // Deleting the file each round makes the helper open exactly the old schema written
            // below, not the previous round's upgraded database.
            file.delete();
            SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
            old.execSQL("create table tasks (name text not null)");
            old.execSQL("create table ranges (task_id integer not null, start integer not null, end integer)");
            // Row ids 7 and 9 rather than 1 and 2 make the check fail if the upgrade renumbers, so
            // the expected rows read "7 read" and "9 walk".
            old.execSQL("insert into tasks (rowid, name) values (7, 'read'), (9, 'walk')");
            old.setVersion(version);
            old.close();

            TaskDatabase helper = new TaskDatabase(RuntimeEnvironment.getApplication());
            SQLiteDatabase db = helper.getWritableDatabase();
            // Version 5 shows the upgrade ran from both 3 and 4.
            assertEquals(5, db.getVersion());
            assertEquals(List.of("7 read", "9 walk"), names(db, "select _id || ' ' || name from tasks order by _id"));
            helper.close();
        }
    }

    @Test
    public void pathViewDrawsAfterSetPhase() {
        PathView view = new PathView(Robolectric.buildActivity(android.app.Activity.class).setup().get(), null);
        // Gives the path a segment, so drawing has something to stroke.
        view.path.lineTo(10, 10);
        view.setPhase(0.5f);
        // setPhase must put a path effect on the paint, and the draw call below only has to not
        // throw.
        assertNotNull(view.paint.getPathEffect());
        view.draw(new Canvas(Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888)));
    }

    /**
     * Collects column 0 of every row in query order, and the try-with-resources closes the cursor.
     */
    private static List<String> names(SQLiteDatabase db, String sql) {
        List<String> out = new ArrayList<>();
        try (Cursor c = db.rawQuery(sql, null)) {
            while (c.moveToNext()) out.add(c.getString(0));
        }
        return out;
    }
}
