package app.media;

import androidx.room.Dao;

/**
 * Declares no methods. Callers cast it to SeriesDao_Impl to insert rows.
 */
@Dao
public interface SeriesDao {
}
