/*
 * Room-style implementation of the series queries, which list all series, fetch one by id or fetch
 * only its name. Each query acquires a pooled RoomSQLiteQuery, asserts that the thread is not in a
 * suspending transaction, reads the cursor by column into Series objects, and closes the cursor
 * and releases the statement in finally. The insertion adapter writes a Series with INSERT OR
 * REPLACE, so a second insert with the same series_id overwrites that row.
 */
package app.media;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 系列视频数据库操作
 */
@SuppressWarnings({"unchecked", "deprecation"})

public final class SeriesDaoImpl implements SeriesDao {
  // Database that every query and the insertion adapter run against.
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<Series> __insertionAdapterOfSeries;

  public SeriesDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSeries = new EntityInsertionAdapter<Series>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `series` (`series_id`,`name`,`url`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Series value) {
        stmt.bindLong(1, value.id);
        // The name column receives getName(), so under a China locale the converted text is stored
        // instead of the raw field; when getName() returns null, SQL NULL is bound.
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.url == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.url);
        }
      }
    };
    new AtomicBoolean(false);
    new AtomicBoolean(false);
  }

  @Override
  public List<Series> getAll() {
    // Ordered by series_id descending, so the highest id comes first, for example 12, 7, 3.
    final String _sql = "SELECT * FROM series order by series_id desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "series_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      // The list is presized to the row count; an empty table yields an empty list, never null.
      final List<Series> _result = new ArrayList<Series>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Series _item;
        _item = new Series();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        // The raw stored name is read here; callers see the converted form only through getName().
        _item.name = _cursor.getString(_cursorIndexOfName);
        _item.url = _cursor.getString(_cursorIndexOfUrl);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Series findById(int id) {
    final String _sql = "SELECT * FROM series WHERE series_id = ?  LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "series_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final Series _result;
      // LIMIT 1 and moveToFirst give at most one row; an unknown id returns null.
      if(_cursor.moveToFirst()) {
        _result = new Series();
        _result.id = _cursor.getInt(_cursorIndexOfId);
        _result.name = _cursor.getString(_cursorIndexOfName);
        _result.url = _cursor.getString(_cursorIndexOfUrl);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public String getNameById(int id) {
    final String _sql = "SELECT name FROM series WHERE series_id = ?  LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      if(_cursor.moveToFirst()) {
        // Column 0 is name, the only selected column; the result is null when no row matches or
        // the stored name is NULL.
        _result = _cursor.getString(0);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
