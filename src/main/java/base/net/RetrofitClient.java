/*
 * Creates the app server's Retrofit lazily on the first call and returns the same instance after
 * that; it converts JSON bodies with Gson.
 */
package base.net;

import android.content.Context;

import com.valrimex.main.MyApplication;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app server's Retrofit, built once with the base URL of the SERVER_URL setting, and the
 * storage host's Retrofit that the first mp3 download builds.
 */
public class RetrofitClient {
    public static Retrofit retrofit;
    public static Retrofit storageRetrofit;

    public static Retrofit getRetrofitInstance() {
        if (retrofit == null) {
            // Read only on first use, so a later change to SERVER_URL has no effect while retrofit
            // is set. Retrofit rejects a base URL whose path does not end in a slash.
            String baseUrl = MyApplication.getAppContext().getSharedPreferences("setting.pref", Context.MODE_PRIVATE)
                    .getString("SERVER_URL", "https://media.example/");
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
