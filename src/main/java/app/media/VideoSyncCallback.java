/*
 * Handles the video download that follows the series sync. On HTTP 200 it inserts each received
 * video whose series and id are not yet stored, reloads the fragment's series list, stops the
 * update animation and shows a success toast. Other status codes and failures only show a toast
 * and stop the animation. Stored rows are never overwritten, so their local values such as viewed
 * are kept.
 */
package app.media;

import android.database.Cursor;
import android.util.Log;
import android.widget.Toast;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.valrimex.main.MyApplication;
import com.valrimex.main.R;
import com.valrimex.video.AppDatabase;
import com.valrimex.video.Video;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideoSyncCallback implements Callback<List<Video>> {

    public final VideoListFragment fragment;

    public VideoSyncCallback(VideoListFragment videoListFragment){
        this.fragment = videoListFragment;
    }

    @Override
    public void onResponse(Call<List<Video>> call, Response<List<Video>> response) {
        if (response.code() == 200) {
            // The inserts finish before loadSeries, so the reloaded list includes the new videos.
            insertAllIfNotExists(response.body());
            fragment.loadSeries();
            fragment.updateButton.clearAnimation();
            Toast.makeText(fragment.getContext(),fragment.getResources().getString(R.string.sync_completed), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(fragment.getContext(),fragment.getResources().getString(R.string.sync_failed) + " : " + response.code(), Toast.LENGTH_SHORT).show();
            Log.e("VideoFragment", "..onResponse().code= :" + response.code() + "]");
            fragment.updateButton.clearAnimation();
        }
    }

    /**
     * Looks up each video by primary key, one query at a time, and inserts it only when no row
     * comes back. Each insert runs in its own transaction, so videos inserted before a failure
     * stay stored.
     */
    private void insertAllIfNotExists(List<Video> list) {
        VideoDao dao = AppDatabase.getDatabase(MyApplication.getAppContext()).videoDao();
        for (Video video : list) {
            int seriesId = video.seriesId, id = video.id;
            // Casts to the generated implementation to reach its database and insertion adapter.
            VideoDaoImpl daoImpl = (VideoDaoImpl) dao;
            // Look up the stored row with the same primary key
            RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM videos WHERE series_id = ? and id = ? LIMIT 1", 2);
            statement.bindLong(1, seriesId);
            statement.bindLong(2, id);
            daoImpl.__db.assertNotSuspendingTransaction();
            // The query runs outside a transaction; the cursor and the pooled statement are both
            // released in the finally block, even if a column lookup throws.
            Cursor cursor = DBUtil.query(daoImpl.__db, statement, false, null);
            Video v;
            try {
                // Column indexes are resolved by name before the cursor moves, so a missing column
                // throws instead of reading the wrong field.
                int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                int seriesIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "series_id");
                int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "name");
                int linkIndex = CursorUtil.getColumnIndexOrThrow(cursor, "link");
                int mp3Index = CursorUtil.getColumnIndexOrThrow(cursor, "mp3");
                int youtubeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "youtube");
                int teacherIndex = CursorUtil.getColumnIndexOrThrow(cursor, "teacher");
                int viewedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "viewed");
                int linkcnIndex = CursorUtil.getColumnIndexOrThrow(cursor, "linkcn");
                int reservedString1Index = CursorUtil.getColumnIndexOrThrow(cursor, "reserved_string1");
                int reservedString2Index = CursorUtil.getColumnIndexOrThrow(cursor, "reserved_string2");
                int reservedNum1Index = CursorUtil.getColumnIndexOrThrow(cursor, "reserved_num1");
                int reservedNum2Index = CursorUtil.getColumnIndexOrThrow(cursor, "reserved_num2");
                if (cursor.moveToFirst()) {
                    int rowId = cursor.getInt(idIndex);
                    int rowSeriesId = cursor.getInt(seriesIdIndex);
                    String name = cursor.getString(nameIndex);
                    String link = cursor.getString(linkIndex);
                    String mp3 = cursor.getString(mp3Index);
                    String youtube = cursor.getString(youtubeIndex);
                    String teacher = cursor.getString(teacherIndex);
                    int viewed = cursor.getInt(viewedIndex);
                    v = new Video(rowSeriesId, rowId, name, link, mp3, youtube, teacher, viewed);
                    // The columns linkcn, reserved_string1, reserved_string2, reserved_num1 and
                    // reserved_num2 fill thumbnail, summary, author, duration and sortOrder.
                    v.thumbnail = cursor.getString(linkcnIndex);
                    v.summary = cursor.getString(reservedString1Index);
                    v.author = cursor.getString(reservedString2Index);
                    v.duration = cursor.getInt(reservedNum1Index);
                    v.sortOrder = cursor.getInt(reservedNum2Index);
                } else {
                    v = null;
                }
            } finally {
                cursor.close();
                statement.release();
            }
            // With no stored row, the downloaded video is inserted as a one-element array, and the
            // insert is rolled back if it throws.
            if (v == null) {
                Video[] videos = {video};
                daoImpl.__db.assertNotSuspendingTransaction();
                daoImpl.__db.beginTransaction();
                try {
                    daoImpl.__insertionAdapterOfVideo.insert(videos);
                    daoImpl.__db.setTransactionSuccessful();
                } finally {
                    daoImpl.__db.endTransaction();
                }
            }
        }
    }

    @Override
    public void onFailure(Call<List<Video>> call, Throwable t) {
        // A network or processing failure gives a toast with no status code.
        Toast.makeText(fragment.getContext(),fragment.getResources().getString(R.string.sync_failed), Toast.LENGTH_SHORT).show();
        fragment.updateButton.clearAnimation();
    }
}
