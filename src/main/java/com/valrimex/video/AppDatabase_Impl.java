package com.valrimex.video;

import app.media.SeriesDao;
import app.media.SeriesDaoImpl;
import app.media.VideoDao;
import app.media.VideoDaoImpl;

/**
 * Each DAO is created at most once per database instance.
 */
public final class AppDatabase_Impl extends AppDatabase {
    public volatile SeriesDao _seriesDao;

    public volatile VideoDao _videoDao;

    /**
     * The volatile field makes the unlocked first check see a fully built DAO. The second check
     * under the lock stops two threads from both creating one.
     */
    @Override
    public SeriesDao seriesDao() {
        if (_seriesDao != null) {
            return _seriesDao;
        } else {
            synchronized(this) {
                if(_seriesDao == null) {
                    _seriesDao = new SeriesDaoImpl(this);
                }
                return _seriesDao;
            }
        }
    }

    @Override
    public VideoDao videoDao() {
        if (_videoDao != null) {
            return _videoDao;
        } else {
            synchronized(this) {
                if(_videoDao == null) {
                    _videoDao = new VideoDaoImpl(this);
                }
                return _videoDao;
            }
        }
    }
}
