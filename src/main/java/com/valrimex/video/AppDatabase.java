/*
 * Holds the Room database for the series and videos tables as one process-wide instance and moves
 * version 1 data to the version 2 schema. getDatabase builds the instance lazily under dbLock and
 * registers migration1to2, which hands its work to the static migrate. migrate saves each video's
 * key and viewed flag in videos_temp, recreates videos with the new columns, and fills it from the
 * raw insert script through insertInitialData. It then copies the saved viewed flags back by key
 * and replaces the series rows with a fixed list of 21 titles.
 */
package com.valrimex.video;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import app.media.SeriesDao;
import app.media.VideoDao;

import com.valrimex.main.MyApplication;
import com.valrimex.main.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Room.databaseBuilder creates the concrete AppDatabase_Impl subclass in this package, which
 * supplies the two DAO getters.
 */
public abstract class AppDatabase extends RoomDatabase {
    public abstract SeriesDao seriesDao();
    public abstract VideoDao videoDao();
    /**
     * Set once by getDatabase and then returned to every later caller.
     */
    public static AppDatabase instance;
    public static final Object dbLock = new Object();
    /**
     * Uses the application context so the database does not keep the caller's Activity alive. The
     * first call opens valrimex.db, and later calls return the same instance whatever context they
     * pass.
     */
    public static AppDatabase getDatabase(Context context){
        synchronized(dbLock){
            if (instance == null) {
                RoomDatabase.Builder<AppDatabase> builder = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "valrimex.db");
                // Room has no destructive fallback configured here, so opening a version 1 file
                // needs this migration.
                builder.addMigrations(migration1to2);
                // The callback overrides nothing, so registering it changes no behaviour.
                RoomDatabase.Callback callback = new RoomDatabase.Callback() {};
                builder.addCallback(callback);
                // allow queries on the main thread
                builder.allowMainThreadQueries();
                instance = builder.build();
            }
        }
        return instance;
    }

    // runs every ';'-terminated statement of the raw insert script
    public static void insertInitialData(SupportSQLiteDatabase db){
        // Lines are joined with newlines until one ends in ';', so a statement may span several
        // lines. Before any statement runs, version 2 is stored under DB_MYVER_STR in
        // setting.pref. An IOException stops the reading, but the statements already collected
        // still run.
        InputStream is = MyApplication.getAppContext().getResources().openRawResource(R.raw.insert);
        ArrayList<String> commands = new ArrayList<String>();
        StringBuilder sqlCommand = new StringBuilder();
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        String line = null;
        if (is != null) {
            try {
                while ((line = reader.readLine()) != null) {
                    if (line.trim().startsWith("--")) continue; // comment lines join no statement
                    sqlCommand.append(line + "\n");
                    // A statement is complete only when a trimmed line ends in ';'. For example,
                    // 'INSERT INTO t' followed by 'VALUES (1);' becomes one two-line command. Text
                    // after the last ';' is never executed.
                    if(line.trim().endsWith(";")){
                        commands.add(sqlCommand.toString());
                        // Empties the buffer so the next line starts a new statement.
                        sqlCommand.delete(0, sqlCommand.length());
                    }
                }
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        SharedPreferences pref = MyApplication.getAppContext().getSharedPreferences("setting.pref", Context.MODE_PRIVATE);
        // Written with apply() before the statements below run, so the marker is already set if
        // one of them throws.
        pref.edit().putInt("DB_MYVER_STR", 2).apply();
        for (String s:commands) {
            if (s.startsWith("--")) { continue;} // skip comment lines
            db.execSQL(s);
        }
    }
    /**
     * Room calls this when it opens a version 1 file, and all of the work is in the static
     * migrate.
     */
    public static final Migration migration1to2 = new Migration(1, 2) {
        @Override public void migrate(SupportSQLiteDatabase db) {
            AppDatabase.migrate(db); }};
            /**
             * The order of steps matters. The viewed flags must be copied out before videos is
             * dropped, and the new videos table must exist and hold the script's rows before the
             * UPDATE can copy the flags back.
             */
            public static void migrate(SupportSQLiteDatabase db){
        // Dropping first means the CREATE ... AS below does not fail if a videos_temp table is
        // already present.
        db.execSQL("DROP TABLE IF EXISTS videos_temp");
        // Keeps only the key pair and the viewed flag, because every other column is rebuilt from
        // the script's data.
        db.execSQL("create table videos_temp as SELECT series_id, id, viewed FROM videos;");
        db.execSQL("DROP TABLE IF EXISTS videos; ");
        // The primary key is the pair (series_id, id), so the same id may appear in different
        // series.
        StringBuilder createTableSql = new StringBuilder(); // create videos table
        createTableSql.append("CREATE TABLE videos (\n");
        createTableSql.append("series_id INTEGER NOT NULL , \n");
        createTableSql.append("id INTEGER NOT NULL, \n");
        createTableSql.append("name TEXT, \n");
        createTableSql.append("link TEXT, \n");
        createTableSql.append("mp3 TEXT, \n");
        createTableSql.append("youtube TEXT, \n");
        createTableSql.append("teacher TEXT, \n");
        // Rows inserted by the script start unviewed unless the script sets viewed itself.
        createTableSql.append("viewed INTEGER NOT NULL DEFAULT 0, \n");
        createTableSql.append("linkcn TEXT, \n");
        createTableSql.append("reserved_string1 TEXT, \n");
        createTableSql.append("reserved_string2 TEXT, \n");
        createTableSql.append("reserved_num1 INTEGER  NOT NULL  DEFAULT 0, \n");
        createTableSql.append("reserved_num2 INTEGER  NOT NULL DEFAULT 0, \n");
        createTableSql.append("PRIMARY KEY (series_id, id));");
        db.execSQL(createTableSql.toString());

        // Fills the new table from the raw script and also writes the DB_MYVER_STR preference.
        insertInitialData(db);
        // The subquery takes the old viewed value for the same (series_id, id) pair. WHERE EXISTS
        // limits the update to rows that have such a pair, so unmatched rows keep their value
        // instead of receiving NULL. For example, old row (3, 7, viewed 1) sets viewed to 1 on new
        // row (3, 7), while new row (3, 8) keeps its default of 0.
        StringBuilder updateSB = new StringBuilder(); // to update videos table, using existing temp table's series_id, video_id  and viewed value
        updateSB.append("UPDATE videos\n");
        updateSB.append(" SET viewed = (SELECT  videos_temp.viewed \n");
        updateSB.append("                  FROM videos_temp \n");
        updateSB.append("                  WHERE videos.series_id = videos_temp.series_id\n");
        updateSB.append("                  AND videos.id = videos_temp.id \n");
        updateSB.append("                  AND videos_temp.viewed is not null \n");
        updateSB.append("                  AND videos.viewed is not null \n");
        updateSB.append("           and videos_temp.series_id is not null \n");
        updateSB.append("           and videos_temp.id is not null )\n");
        updateSB.append(" where exists ( select *  from videos_temp \n");
        updateSB.append("                  WHERE (videos.series_id = videos_temp.series_id)\n");
        updateSB.append("                  AND (videos.id = videos_temp.id )\n );");
        db.execSQL(updateSB.toString());

        StringBuilder updateTitleSQL = new StringBuilder();
        // Keeps a copy of the old series rows as series_temp before they are deleted.
        updateTitleSQL.append("create table series_temp as SELECT * FROM  series ;");
        db.execSQL(updateTitleSQL.toString());

        // The builder is cleared before each reuse because each execSQL call is given one
        // statement.
        updateTitleSQL.delete(0, updateTitleSQL.length());
        updateTitleSQL.append(" delete from series ;");
        db.execSQL(updateTitleSQL.toString());
        updateTitleSQL.delete(0, updateTitleSQL.length());

        // Replaces all series with ids 1 to 21, each with a url of the form a/aN. Only series_id,
        // url and name are given, so any other columns take their defaults.
        updateTitleSQL.append("INSERT INTO 'series' ('series_id','url', 'name') VALUES  (1 ,'a/a1'  ,'三乘菩提之意涵'),\n");
        updateTitleSQL.append(" (2 ,'a/a2'  ,'學佛正知見(一)'),\n");
        updateTitleSQL.append(" (3 ,'a/a3'  ,'念佛法門'),\n");
        updateTitleSQL.append(" (4 ,'a/a4'  ,'學佛正知見(二)'),\n");
        updateTitleSQL.append(" (5 ,'a/a5'  ,'宗通與說通'),\n");
        updateTitleSQL.append(" (6 ,'a/a6'  ,'三乘菩提概說'),\n");
        updateTitleSQL.append(" (7 ,'a/a7'  ,'學佛釋疑(一)'),\n");
        updateTitleSQL.append(" (8 ,'a/a8'  ,'菩薩正行(一)'),\n");
        updateTitleSQL.append(" (9 ,'a/a9'  ,'學佛釋疑(二)'),\n");
        updateTitleSQL.append(" (10,'a/a10'  ,'菩薩正行(二)'),\n");
        updateTitleSQL.append(" (11,'a/a11'  ,'學佛釋疑(三)'),\n");
        updateTitleSQL.append(" (12,'a/a12'  ,'入門起信(一)'),\n");
        updateTitleSQL.append(" (13,'a/a13'  ,'佛典故事'),\n");
        updateTitleSQL.append(" (14,'a/a14'  ,'入門起信(二)'),\n");
        updateTitleSQL.append(" (15,'a/a15'  ,'常見外道法--廣論(一)'),\n");
        updateTitleSQL.append(" (16,'a/a16'  ,'阿含正義 (一)'),\n");
        updateTitleSQL.append(" (17,'a/a17'  ,'常見外道法--廣論(二)'),\n");
        updateTitleSQL.append(" (18,'a/a18'  ,'阿含正義 (二)'),\n");
        updateTitleSQL.append(" (19,'a/a19'  ,'入不二法門'),\n");
        updateTitleSQL.append(" (20,'a/a20'  ,'勝鬘經講記'),\n");
        updateTitleSQL.append(" (21,'a/a21'  ,'識蘊真義');");
        db.execSQL(updateTitleSQL.toString());
    }
}
