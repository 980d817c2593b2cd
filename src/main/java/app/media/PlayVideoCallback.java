/*
 * Retrofit callback that, on status 200, has the fragment save the response body as
 * folder/fileName and then starts PlayerActivity with the video URL the fragment builds for that
 * file and position. Network failures are only logged, and non-200 responses are dropped.
 */
package app.media;

import android.content.Intent;
import android.util.Log;

import com.valrimex.video.PlayerActivity;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 请求成功后将返回内容保存到本地文件，并启动播放界面。
 */

public class PlayVideoCallback implements Callback<ResponseBody> {

    public final VideoListFragment fragment;
    public final String folder;
    public final String fileName;
    public final int position;

    public PlayVideoCallback(VideoListFragment videoFragment, final String folder, final String fileName, final int position){
        this.fragment = videoFragment;
        this.folder = folder;
        this.fileName = fileName;
        this.position = position;
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        // Only the message is logged; the throwable's stack trace is not.
        Log.e("VideoFragment", ".. onFailure() " + t.getMessage());
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        // Acts only when response.code() is 200; any other value is ignored silently.
        if (response.code() == 200){
            fragment.writeResponseToFile(response.body(), folder, fileName);
            // 获取视频地址，启动播放Activity并传递视频地址
            String videoUrl = fragment.getVideoUrl(fileName, position);
            Intent intent = new Intent(fragment.getContext(), PlayerActivity.class);
            // The address travels in the STR_VIDEO_URL extra, so the receiving activity has to
            // read that same key.
            intent.putExtra("STR_VIDEO_URL", videoUrl);
            fragment.startActivity(intent);
        }
    }
}
