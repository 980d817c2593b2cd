/*
 * Room DAO whose single query returns the videos of one series.
 */
package app.media;

import androidx.room.Dao;

import com.valrimex.video.Video;

import java.util.List;

/**
 * Reads the videos table. Callers cast it to VideoDaoImpl to insert rows.
 */
@Dao
public interface VideoDao {
    List<Video> getBySeriesId(int seriesId);
}
