/*
 * Returns the ids last saved for the audio player, or -1 when none is stored, and loads every
 * video of the saved series through the app database's video DAO. Each getter reopens the same
 * preferences file and overwrites prefs, so that field only holds the last handle fetched.
 */
package app.media;

import android.content.Context;
import android.content.SharedPreferences;

import com.valrimex.video.AppDatabase;
import com.valrimex.video.Video;

import java.util.List;

/**
 * Reads the saved series and video ids of the audio player from preferences.
 */

public class AudioInfoStore {
    public Context context;
    public SharedPreferences prefs;

    public AudioInfoStore(Context context){
        this.context = context;
    }

    public int getSavedSeriesId(){
        prefs = context.getSharedPreferences(" com.valrimex.video.audioInfo", Context.MODE_PRIVATE);
        return prefs.getInt("SeriesId", -1);
    }

    public int getSavedVideoId(){
        prefs = context.getSharedPreferences(" com.valrimex.video.audioInfo", Context.MODE_PRIVATE);
        return prefs.getInt("VideoId", -1);
    }

    public List<Video> getSavedVideos(){
        int seriesId = getSavedSeriesId();
        VideoDao videoDao = AppDatabase.getDatabase(context).videoDao();
        // With no saved series, this queries series_id -1.
        return videoDao.getBySeriesId(seriesId);
    }
}
