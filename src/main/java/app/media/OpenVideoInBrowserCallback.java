/*
 * Handles a Retrofit response. On status 200 it has the fragment save the body as folder/fileName,
 * then builds the fragment's web address for that file and position and opens it through
 * ACTION_VIEW. Failures are only logged.
 */
package app.media;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 请求成功后将返回内容保存到本地文件，并在浏览器中打开视频网址。
 */

public class OpenVideoInBrowserCallback implements Callback<ResponseBody> {

    public final VideoListFragment fragment;
    public final String folder;
    public final String fileName;
    public final int position;

    public OpenVideoInBrowserCallback(VideoListFragment videoFragment, final String folder, final String fileName, final int position){
        this.fragment = videoFragment;
        this.folder = folder;
        this.fileName = fileName;
        this.position = position;
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        Log.e("VideoFragment", ".. onFailure() " + t.getMessage());
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        // Acts only when response.code() is 200; any other value is ignored silently.
        if (response.code() == 200){
            fragment.writeResponseToFile(response.body(), folder, fileName);
            // 启动浏览器查看视频
            String netUrl = fragment.getWebUrl(fileName, position);
            // The intent names no component, so any installed app that handles the URL may open
            // it; if no app can, startActivity throws.
            fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(netUrl)));
        }
    }
}
