/*
 * Keeps the SQLite schema for tasks and their tracked time ranges. onCreate builds a tasks table
 * and a ranges table and seeds three task names. onUpgrade rebuilds only the tasks table and keeps
 * each task's row id, so ranges that point at a task through task_id stay linked.
 */
package app.list;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import app.media.MediaUtils;

public class TaskDatabase
    extends SQLiteOpenHelper {

  public static final String TRK_TABLE = "ranges";
  public static final String TSK_TABLE = "tasks";
  public static final String TRK_TASK_ID = "task_id";
  public static final String TSK_ID = BaseColumns._ID;
  public static final String TRK_START = "start";
  public static final String TRK_END = "end";
  public static final String TSK_NAME = "name";
  /**
   * "ROWID" reads the same value as _id, since an INTEGER PRIMARY KEY column is SQLite's alias for
   * the rowid.
   */
  public static final String[] TASK_COLUMNS = new String[]{"ROWID", TSK_NAME};
  public static final String[] RANGE_COLUMNS = new String[]{TRK_START, TRK_END};
  public static final String RANGE_SORT = TRK_START + "," + TRK_END;
  public static final String DB_NAME = "task.db";
  private static final int DB_VERSION = 5;
  /**
   * A NULL end marks a range that is still running; readers turn it into -1.
   */
  private static final String TRK_TABLE_CREATE =
      "CREATE TABLE " + TRK_TABLE +
      "(" +
      TRK_TASK_ID + " INTEGER NOT NULL," +
      TRK_START + " INTEGER NOT NULL," +
      TRK_END + " INTEGER" +
      ");";



  // Table name is filled in with String.format.
  private static final String TSK_TABLE_CREATE =
      "CREATE TABLE %s "+
      "("+


      TSK_ID   + " INTEGER PRIMARY KEY AUTOINCREMENT,"+
      TSK_NAME + " TEXT COLLATE LOCALIZED NOT NULL);";

  public TaskDatabase(Context context) {
    super(context, DB_NAME, null, DB_VERSION);
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    // The tasks table comes from the shared template, so onUpgrade can build the same shape under
    // another name.
    db.execSQL(String.format(TSK_TABLE_CREATE,TSK_TABLE));
    db.execSQL(TRK_TABLE_CREATE);

    // Seeds three default tasks in one multi-row insert, each name first passed through
    // MediaUtils.decodeIfEnabled; on the new empty table AUTOINCREMENT gives them ids 1, 2 and 3.
    db.execSQL("insert into "+TSK_TABLE+" (" +
               TSK_NAME + " ) values " +
               " (?), (?) ,(?) " +
               " ", new Object[]{
                                 MediaUtils.decodeIfEnabled("念佛"),
                                 MediaUtils.decodeIfEnabled("拜佛"),
                                 MediaUtils.decodeIfEnabled("金剛經"),
                                 
                                 });
    
    
  }

  @Override
  public void onUpgrade(SQLiteDatabase database, int fromV, int toV) {

    // Both branches copy tasks into a temp table built from the same template, drop and recreate
    // tasks, then copy back, so names and ids survive. Before version 4 the id is read as rowid;
    // from version 4 it is read as _id. With DB_VERSION 5 the else branch runs only when fromV is
    // 4.
    if (fromV < 4) {

      database.execSQL(String.format(TSK_TABLE_CREATE,"temp"));
      database.execSQL("insert into "+"temp"+"(rowid,name) select rowid,name from "+TSK_TABLE+";");
      database.execSQL("drop table "+TSK_TABLE +";");
      database.execSQL(String.format(TSK_TABLE_CREATE,TSK_TABLE));
      database.execSQL("insert into "+TSK_TABLE+"(_id,name) select rowid,name from "+"temp"+";");
      database.execSQL("drop table "+"temp"+";");


    } else if (fromV < 5) {

      database.execSQL(String.format(TSK_TABLE_CREATE,"temp"));
      database.execSQL("insert into "+"temp"+"(_id,name) select rowid,name from "+TSK_TABLE+";");
      database.execSQL("drop table "+TSK_TABLE +";");
      database.execSQL(String.format(TSK_TABLE_CREATE,TSK_TABLE));
      database.execSQL("insert into "+TSK_TABLE+"(_id,name) select _id,name from "+"temp"+";");
      database.execSQL("drop table "+"temp"+";");

    }
  }

}
