/*
 * Retrofit interfaces: SyncRequest gets JSON lists and a raw version body by paths relative to the
 * base URL, or by any URL given to getVideoList.
 */
package app.media;

import com.valrimex.video.Video;

import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * The app server's requests and the storage host's mp3 download.
 */
public class SyncService {

    public interface SyncRequest {
        @GET("series.json")
        Call<List<Series>> getSeries();

        @GET("videos.json")
        Call<List<Video>> getVideos();

        @GET("version.json")
        Call<ResponseBody> checkUpdate();

        @GET
        Call<ResponseBody> getVideoList(@Url String url);
    }

    public interface Mp3Service {
        @Streaming
        @GET
        Call<ResponseBody> download(@Url String path);
    }
}
