package app.media;

import androidx.room.Dao;

import java.util.List;

/**
 * Reads the series table. Callers cast it to SeriesDaoImpl to insert rows.
 */
@Dao
public interface SeriesDao {
    List<Series> getAll();

    Series findById(int id);

    String getNameById(int id);
}
