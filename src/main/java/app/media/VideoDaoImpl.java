/*
 * Room-style data access for the videos table: an insertion adapter, an update adapter and a query
 * that loads every video of one series. Both adapters bind the same thirteen columns in the same
 * order, and the query reads them back by column name, so a new Video field needs matching changes
 * in all three places. Several fields are stored under differently named columns: thumbnail in
 * linkcn, summary in reserved_string1, author in reserved_string2, duration in reserved_num1 and
 * sortOrder in reserved_num2.
 */
package app.media;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.valrimex.video.Video;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

@SuppressWarnings({"unchecked", "deprecation"})
public final class VideoDaoImpl implements VideoDao {
  public final RoomDatabase __db;

  // Inserts with INSERT OR ABORT, so a constraint conflict such as a duplicate key makes the
  // statement fail instead of overwriting, unlike the OR REPLACE used for series.
  public final EntityInsertionAdapter<Video> __insertionAdapterOfVideo;

  // Updates the row matched by both series_id and id; OR ABORT makes a constraint conflict fail
  // that statement.
  public final EntityDeletionOrUpdateAdapter<Video> __updateAdapterOfVideo;

  public VideoDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    new AtomicBoolean(false);
    this.__insertionAdapterOfVideo = new EntityInsertionAdapter<Video>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `videos` (`id`,`series_id`,`name`,`link`,`mp3`,`youtube`,`teacher`,`viewed`,`linkcn`,`reserved_string1`,`reserved_string2`,`reserved_num1`,`reserved_num2`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Video value) {
        // Placeholders 1 to 13 follow the column list in createQuery; reordering one side without
        // the other writes values into the wrong columns.
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.seriesId);
        // Name and teacher come from their getters rather than the fields, so whatever those
        // getters return is what gets stored.
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.link == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.link);
        }
        if (value.mp3 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.mp3);
        }
        if (value.youtube == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.youtube);
        }
        if (value.getTeacher() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getTeacher());
        }
        // viewed, duration and sortOrder are ints bound as longs, so these columns never receive
        // NULL from this adapter.
        stmt.bindLong(8, value.viewed);
        if (value.thumbnail == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.thumbnail);
        }
        if (value.summary == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.summary);
        }
        if (value.author == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.author);
        }
        stmt.bindLong(12, value.duration);
        stmt.bindLong(13, value.sortOrder);
      }
    };
    new AtomicBoolean(false);
    this.__updateAdapterOfVideo = new EntityDeletionOrUpdateAdapter<Video>(__db) {
      @Override
      public String createQuery() {
        // The SET clause rewrites every column, id and series_id included, while the WHERE clause
        // matches on the same object's series_id and id, so the key is rewritten with its current
        // values.
        return "UPDATE OR ABORT `videos` SET `id` = ?,`series_id` = ?,`name` = ?,`link` = ?,`mp3` = ?,`youtube` = ?,`teacher` = ?,`viewed` = ?,`linkcn` = ?,`reserved_string1` = ?,`reserved_string2` = ?,`reserved_num1` = ?,`reserved_num2` = ? WHERE `series_id` = ? AND `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Video value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.seriesId);
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.link == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.link);
        }
        if (value.mp3 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.mp3);
        }
        if (value.youtube == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.youtube);
        }
        if (value.getTeacher() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getTeacher());
        }
        stmt.bindLong(8, value.viewed);
        if (value.thumbnail == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.thumbnail);
        }
        if (value.summary == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.summary);
        }
        if (value.author == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.author);
        }
        stmt.bindLong(12, value.duration);
        stmt.bindLong(13, value.sortOrder);
        // Parameters 14 and 15 repeat seriesId and id for the WHERE clause; since they come from
        // the same object as parameters 1 and 2, an update cannot move a video to another series
        // or id.
        stmt.bindLong(14, value.seriesId);
        stmt.bindLong(15, value.id);
      }
    };
    new AtomicBoolean(false);
  }

  @Override
  public List<Video> getBySeriesId(int seriesId) {
    // The query has no ORDER BY, so the list order is not fixed by SQL; sortOrder is loaded but
    // not used here.
    final String _sql = "SELECT * FROM videos WHERE series_id = ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, seriesId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSeriesId = CursorUtil.getColumnIndexOrThrow(_cursor, "series_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfLink = CursorUtil.getColumnIndexOrThrow(_cursor, "link");
      final int _cursorIndexOfMp3 = CursorUtil.getColumnIndexOrThrow(_cursor, "mp3");
      final int _cursorIndexOfYoutube = CursorUtil.getColumnIndexOrThrow(_cursor, "youtube");
      final int _cursorIndexOfTeacher = CursorUtil.getColumnIndexOrThrow(_cursor, "teacher");
      final int _cursorIndexOfViewed = CursorUtil.getColumnIndexOrThrow(_cursor, "viewed");
      final int _cursorIndexOfLinkcn = CursorUtil.getColumnIndexOrThrow(_cursor, "linkcn");
      final int _cursorIndexOfReservedString1 = CursorUtil.getColumnIndexOrThrow(_cursor, "reserved_string1");
      final int _cursorIndexOfReservedString2 = CursorUtil.getColumnIndexOrThrow(_cursor, "reserved_string2");
      final int _cursorIndexOfReservedNum1 = CursorUtil.getColumnIndexOrThrow(_cursor, "reserved_num1");
      final int _cursorIndexOfReservedNum2 = CursorUtil.getColumnIndexOrThrow(_cursor, "reserved_num2");
      // Presized to the row count; an unknown series gives an empty list.
      final List<Video> _result = new ArrayList<Video>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final int _tmpSeriesId;
        _tmpSeriesId = _cursor.getInt(_cursorIndexOfSeriesId);
        final String _tmpName;
        // Name and teacher are read raw from their columns; only the adapters go through the
        // getters.
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final String _tmpLink;
        _tmpLink = _cursor.getString(_cursorIndexOfLink);
        final String _tmpMp3;
        _tmpMp3 = _cursor.getString(_cursorIndexOfMp3);
        final String _tmpYoutube;
        _tmpYoutube = _cursor.getString(_cursorIndexOfYoutube);
        final String _tmpTeacher;
        _tmpTeacher = _cursor.getString(_cursorIndexOfTeacher);
        final int _tmpViewed;
        _tmpViewed = _cursor.getInt(_cursorIndexOfViewed);
        final Video _item;
        // The constructor takes seriesId before id, the reverse of the column order, and covers
        // only the first eight columns; the other five are set on the object afterwards.
        _item = new Video(_tmpSeriesId,_tmpId,_tmpName,_tmpLink,_tmpMp3,_tmpYoutube,_tmpTeacher,_tmpViewed);
        final String _tmpThumbnail;
        // thumbnail is read from linkcn, mirroring how both adapters write it.
        _tmpThumbnail = _cursor.getString(_cursorIndexOfLinkcn);
        _item.thumbnail = _tmpThumbnail;
        final String _tmpSummary;
        _tmpSummary = _cursor.getString(_cursorIndexOfReservedString1);
        _item.summary = _tmpSummary;
        final String _tmpAuthor;
        _tmpAuthor = _cursor.getString(_cursorIndexOfReservedString2);
        _item.author = _tmpAuthor;
        final int _tmpDuration;
        _tmpDuration = _cursor.getInt(_cursorIndexOfReservedNum1);
        _item.duration = _tmpDuration;
        final int _tmpSortOrder;
        _tmpSortOrder = _cursor.getInt(_cursorIndexOfReservedNum2);
        _item.sortOrder = _tmpSortOrder;
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled statement released even when a column lookup throws.
      _cursor.close();
      _statement.release();
    }
  }
}
