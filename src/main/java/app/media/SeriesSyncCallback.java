/*
 * Handles the series download. On HTTP 200 it writes every received series to the local database
 * in one transaction, then starts the video download and passes the same fragment on. On any other
 * code, or on a failure, it shows a toast and stops the update button's animation.
 */
package app.media;

import android.util.Log;
import android.widget.Toast;

import base.net.RetrofitClient;

import com.valrimex.main.MyApplication;
import com.valrimex.main.R;
import com.valrimex.video.AppDatabase;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SeriesSyncCallback implements Callback<List<Series>> {

    public final VideoListFragment fragment;
    public SeriesSyncCallback(VideoListFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Call<List<Series>> call, Response<List<Series>> response) {
        if (response.code() == 200) {
            SeriesDao dao = AppDatabase.getDatabase(MyApplication.getAppContext()).seriesDao();
            List<Series> series = response.body();
            // Casts to the generated implementation to use its database and insertion adapter
            // directly.
            SeriesDaoImpl daoImpl = (SeriesDaoImpl) dao;
            daoImpl.__db.assertNotSuspendingTransaction();
            // Begin, mark successful and end must run in this order; if the insert throws,
            // endTransaction runs without the success mark and the whole batch is rolled back.
            daoImpl.__db.beginTransaction();
            try {
                daoImpl.__insertionAdapterOfSeries.insert(series);
                daoImpl.__db.setTransactionSuccessful();
            } finally {
                daoImpl.__db.endTransaction();
            }
            // Sync Videos
            // The update animation is left running here; the video callback clears it.
            RetrofitClient.getRetrofitInstance().create(SyncService.SyncRequest.class)
                    .getVideos().enqueue(new VideoSyncCallback(fragment));
        } else {
            Toast.makeText(fragment.getContext(), fragment.getResources().getString(R.string.sync_failed) + " : " + response.code(), Toast.LENGTH_SHORT).show();
            Log.e("VideoFragment", "..onResponse().code= :" + response.code() + "]");
            fragment.updateButton.clearAnimation();
        }
    }

    @Override
    public void onFailure(Call<List<Series>> call, Throwable t) {
        Toast.makeText(fragment.getContext(), fragment.getResources().getString(R.string.sync_failed), Toast.LENGTH_SHORT).show();
        fragment.updateButton.clearAnimation();
    }
}
