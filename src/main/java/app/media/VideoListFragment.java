/*
 * Shows the series of videos stored in the local database as an expandable list, and turns the
 * list's actions into downloads, deletions, playback and opened links. loadSeries builds the
 * groups and the adapter. The adapter reports taps through actionListener, and its selectedTag
 * picks the action. Downloads go from downloadMp3 through DownloadCallback to a background
 * DownloadTask, which writes the body to external storage and then restores the update button and
 * progress bar. Audio playback stores the chosen ids in shared preferences, then either starts and
 * binds MediaPlayerService or, once bound, broadcasts to it. The instance is retained across
 * configuration changes, so the binding, the current video and the highlighted positions live on
 * in its fields.
 */
package app.media;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.media.MediaPlayer;
import android.net.Uri;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.list.AppUtils;

import base.net.RetrofitClient;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valrimex.main.MyApplication;
import com.valrimex.main.R;
import com.valrimex.video.AppDatabase;
import com.valrimex.video.MediaPlayerService;
import com.valrimex.video.PlayerActivity;
import com.valrimex.video.Video;
import com.valrimex.video.VideoCN;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VideoListFragment extends Fragment {
    /**
     * The video last handed to audio playback. Its active flag is cleared when the default branch
     * picks another, so through this listener at most one video is marked active.
     */
    public Video currentVideo;

    public RecyclerView recyclerView;
    /**
     * Built by loadSeries, one group per series row in the database, each holding the videos read
     * for that series id.
     */
    public List<VideoSeries> seriesGroups;
    public VideoAdapter adapter;
    public FloatingActionButton updateButton;
    public ProgressBar progressBar;
    /**
     * Series rows read by loadSeries, used only to build the id-to-series map given to the
     * adapter.
     */
    public List<Series> seriesEntities;

    public c.e.b.d.a_2 selectedSeries = null;
    /**
     * Group and child index of the playing video, or NO_POSITION when none. They are saved in
     * onSaveInstanceState and passed to each new adapter.
     */
    public int position = RecyclerView.NO_POSITION;
    public int childPosition = RecyclerView.NO_POSITION;
    public LinearLayoutManager layoutManager;
    public BroadcastReceiver updateReceiver;

    //Service
    public MediaPlayerService player;
    /**
     * True between onServiceConnected and onServiceDisconnected. The default action branch reads
     * it to choose between starting the service and broadcasting to it.
     */
    public boolean serviceBound = false;
    public MediaPlayer mediaPlayer = null;

    //Binding this Client to the AudioPlayer Service
    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast expects the in-process LocalBinder of MediaPlayerService, and getService
            // then returns the service object so it can be called directly.
            MediaPlayerService.LocalBinder binder = (MediaPlayerService.LocalBinder) service;
            player = binder.getService();
            serviceBound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // player keeps its last value; only the flag tells the rest of the fragment that the
            // service is gone.
            serviceBound = false;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance across activity re-creation, so player, serviceBound, currentVideo
        // and the positions survive a rotation without being read back from a bundle.
        setRetainInstance(true);
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // A null bundle means a first creation, and serviceBound then keeps its field value.
        if (bundle != null) {
            // Only a binding that this instance still holds counts; a restored process has none.
            serviceBound = bundle.getBoolean("serviceStatus") && player != null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinds on the application context, the same context the default action branch binds
        // with, since an unbind must use the context that made the binding.
        if (serviceBound) {
            getActivity().getApplicationContext().unbindService(serviceConnection);
        }
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregisters the receiver registered in onResume, so each register is paired with one
        // unregister.
        if (updateReceiver != null) {
            getActivity().unregisterReceiver(updateReceiver);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new receiver is made on each resume and replaces the one unregistered in onPause. It
        // listens only for the updateUI action.
        updateReceiver = new ActiveVideoReceiver(this);
        getActivity().registerReceiver(updateReceiver, new IntentFilter("com.valrimex.videos.updateUI"));
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // checked and expanded state of the expandable list
        outState.putParcelableArrayList("child_check_controller_checked_state_map", new ArrayList<>(adapter.c.a));
        // The adapter's fields are written as they stand, and onViewStateRestored reads the same
        // keys back.
        outState.putBooleanArray("expandable_recyclerview_adapter_expand_state_map", adapter.c.b);
        // serviceBound and both positions are stored too, for a fragment that is re-created rather
        // than retained.
        outState.putBoolean("serviceStatus", serviceBound);
        outState.putInt("position", position);
        outState.putInt("childIndex", childPosition);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle bundle) {
        super.onViewStateRestored(bundle);
        // Expansion state is restored only together with checked state, and the list is redrawn
        // only when both keys are present.
        if (bundle != null && bundle.containsKey("child_check_controller_checked_state_map")) {
            adapter.c.a = bundle.getParcelableArrayList("child_check_controller_checked_state_map");
            if (bundle.containsKey("expandable_recyclerview_adapter_expand_state_map")) {
                adapter.c.b = bundle.getBooleanArray("expandable_recyclerview_adapter_expand_state_map");
                adapter.notifyDataSetChanged();
            }
        }
        // This runs after onViewCreated, so these values update the fields but not the adapter
        // already built from the earlier ones.
        if (bundle != null) {
            position = bundle.getInt("position", RecyclerView.NO_POSITION);
            childPosition = bundle.getInt("childIndex", RecyclerView.NO_POSITION);
        }
    }

    @Nullable
    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.activity_multi_check, container, false);
        return rootView;
    }


    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        updateButton = view.findViewById(R.id.upd_data);
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no network, no sync is started and only a toast is shown.
                if (MediaUtils.isNetworkAvailable(getActivity())) {
                    // The rotate animation starts before the request is sent; this listener does
                    // not stop it.
                    Animation rotate = AnimationUtils.loadAnimation(getContext(), R.anim.rotate);
                    updateButton.startAnimation(rotate);
                    syncSeries();
                } else {
                    Toast.makeText(MyApplication.getAppContext(), getString(R.string.no_intentet), Toast.LENGTH_SHORT).show();
                }
            }
        });

        progressBar = view.findViewById(R.id.list_item_series_progressbar);
        progressBar.setVisibility(View.INVISIBLE);
        recyclerView = view.findViewById(R.id.recycler_view_video);
        // loadSeries runs before the positions are reset, so the new adapter still gets the
        // indices held before this view was made, such as those the retained instance kept across
        // a rotation.
        loadSeries();
        // Only the fragment fields are cleared here; the adapter already received the earlier
        // values as arguments.
        position = RecyclerView.NO_POSITION;
        childPosition = RecyclerView.NO_POSITION;
    }

    /**
     * Reads every series and, for each one, its videos by series id. It wraps each as a
     * VideoSeries with the add-circle icon and installs a fresh VideoAdapter with a vertical
     * LinearLayoutManager. The database calls run on the calling thread, which is the main thread
     * when called from onViewCreated.
     */
    public final void loadSeries() {
        //ALL Series
        seriesEntities = AppDatabase.getDatabase(getContext()).seriesDao().getAll();
        //wrap Series to VideoSeries
        Context context = getContext();
        List<Series> all_series = AppDatabase.getDatabase(context).seriesDao().getAll();
        ArrayList<VideoSeries> expandableGroups = new ArrayList<>();
        // Groups follow the order getAll returns. An empty table gives an empty list and an
        // adapter with no groups.
        for (Series series_entity : all_series) {
            int seriesId = series_entity.id;
            List<Video> videos = AppDatabase.getDatabase(context).videoDao().getBySeriesId(seriesId);
            VideoSeries videoSeries = new VideoSeries(series_entity.getName(), videos, series_entity.id, R.drawable.ic_add_circle_outline_black_24dp);
            expandableGroups.add(videoSeries);
        }
        seriesGroups = expandableGroups;
        // Maps series id to its row. If two rows share an id, the later one in the list wins.
        HashMap<Integer, Series> map = new HashMap<>();
        for (Series series : seriesEntities) {
            map.put(series.id, series);
        }

        //create adapter
        adapter = new VideoAdapter(getActivity(), seriesGroups, actionListener, position, childPosition);
        // The adapter was given position and childPosition as they stand now, which is NO_POSITION
        // on a first load, and it also gets this id-to-series map.
        adapter.seriesMap = map;
        recyclerView.setAdapter(adapter);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        adapter.g = new c.e.a.c.a_2() {};

        adapter.e = new c.e.b.c.b_2() {};
    }

    /**
     * Sends the series request asynchronously. SeriesSyncCallback gets the reply on the main
     * thread along with a reference to this fragment.
     */
    private void syncSeries() {
        SyncService.SyncRequest mService = RetrofitClient.getRetrofitInstance().create(SyncService.SyncRequest.class);
        mService.checkUpdate().request();
        mService.getSeries().enqueue(new SeriesSyncCallback(this));
    }


    //reading collection
    public final List<VideoCN> parseVideoList(String fn) {
        // Gson parses the text that MediaUtils.readFileText returns for fn as a JSON array of
        // VideoCN. Empty text gives null, and both callers check for that.
        String content = MediaUtils.readFileText(fn);
        Gson gson = new Gson();
        Type type = new TypeToken<List<VideoCN>>() {}.getType();
        return gson.fromJson(content, type);
    }

    /**
     * Returns the play link of the entry at position, or null when position is negative, past the
     * end, or the list could not be read. For example, in a three-entry list position 2 is the
     * third entry, while position 3 gives null.
     */
    public final String getVideoUrl(String jsonFn, int position) {
        List<VideoCN> videos = parseVideoList(jsonFn);
        String link = null;
        if (position >= 0 && videos != null && position < videos.size())
        {
            VideoCN video = videos.get(position);
            // The number after the "a" of albumId picks the host: 15 and above ("a15", "a20",
            // "a100") stream from the stream host, "a09" does not. A null albumId throws
            // NullPointerException here.
            String host = Integer.parseInt(video.albumId.substring(1)) >= 15 ? "https://stream.host.example" : "https://cloud.video.taobao.com/play";
            link = host + "/" + video.videoUrl;
        }
        return link;
    }

    /**
     * Builds the web page link from the entry's link field, with the same bounds as getVideoUrl;
     * any position out of range gives null.
     */
    public final String getWebUrl(String jsonFn, int position) {
        List<VideoCN> videos = parseVideoList(jsonFn);
        String link = null;
        if (position >= 0 && videos != null && position < videos.size())
        {
            VideoCN video = videos.get(position);
            link = "https://media.host.example/zh-cn/a/" + video.link;
        }
        return link;
    }


    /**
     * Retrofit callback for one mp3 download. It holds where the file is written and whether this
     * download owns the progress UI.
     */
    public final class DownloadCallback implements Callback<ResponseBody> {
        final VideoListFragment fragment;
        /**
         * True for a single-episode download and for the last missing episode of a series. Only
         * then are the button and progress bar reset and the toast shown.
         */
        final boolean showProgress;
        final String fileName;
        final String folder;
        final String episodeName;

        public DownloadCallback(VideoListFragment videoListFragment, String folder, String fileName, String episodeName, boolean showProgress) {
            this.fragment = videoListFragment;
            this.folder = folder;
            this.fileName = fileName;
            this.episodeName = episodeName;
            this.showProgress = showProgress;
        }

        /**
         * Moves the file write off the main thread, where Retrofit delivers onResponse on Android.
         * onPostExecute runs back on the main thread so it can touch the views.
         */
        private class DownloadTask extends AsyncTask<Void, Void, Boolean> {
            DownloadCallback callback;
            retrofit2.Response<ResponseBody> response;
            private DownloadTask(DownloadCallback callback, retrofit2.Response<ResponseBody> response) {
                this.callback = callback;
                this.response = response;
            }

            @Override
            protected Boolean doInBackground(Void... voids) {
                // The body is streamed from the response here, on the background thread.
                return writeEpisodeFile(callback.fragment, response.body(), callback.folder, callback.fileName, callback.episodeName);
            }

            @Override
            protected void onPostExecute(Boolean written) {
                if (callback.showProgress) {
                    resetDownloadUi(fragment);
                    // The toast needs both a successful write and showProgress, while a failed
                    // write still resets the UI.
                    if (written) Toast.makeText(MyApplication.getAppContext(), fragment.getResources().getString(R.string.download_completed), Toast.LENGTH_SHORT).show();
                }
            }

        }

        @Override
        public void onResponse(Call<ResponseBody>call, retrofit2.Response<ResponseBody> response) {
            // A 2xx status starts the write. Any other status is logged and, for the owning
            // download, the UI is restored without writing a file.
            if (response.isSuccessful()){
                new DownloadTask(this, response).execute();
            } else {
                Log.e("VideoFragment", response.toString());
                if (showProgress)
                    resetDownloadUi(fragment);
            }

        }

        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
            // Called for a network failure or an error while handling the call; nothing is
            // written.
            Log.e("VideoFragment", "error : " + t.getMessage());
            if (showProgress)
                resetDownloadUi(fragment);
        }
    }


    /**
     * Undoes what starting a download does: hides the progress bar and shows the update button
     * again.
     */
    public static void resetDownloadUi(VideoListFragment videoListFragment) {
        videoListFragment.progressBar.setVisibility(View.INVISIBLE);
        videoListFragment.updateButton.setVisibility(View.VISIBLE);
    }

    /**
     * Runs on the DownloadTask thread. It creates the series folder if needed and writes the body
     * as fileName-episodeName.mp3, the name getLocalPath builds; File folds the doubled separator,
     * so fileExists finds the file on the next check.
     */
    public static boolean writeEpisodeFile(VideoListFragment videoListFragment, ResponseBody body, String dir, String fileName, String episodeName){
        String folderName = videoListFragment.getDirectory(dir);
        //Create Folder
        File folder = new File(folderName);
        // writeResponseToFile also creates the folder when it is missing, so a failed mkdirs here
        // shows up there as an IOException when the file is opened.
        if (!folder.exists()) {
            folder.mkdirs();
        }

        return videoListFragment.writeResponseToFile(body, folderName, File.separator + fileName + "-" + episodeName + ".mp3");
    }

    /**
     * Downloads one mp3 from the storage host and hands the reply to a DownloadCallback. It
     * returns at once, and the work finishes in the callback.
     */
    public final void downloadMp3 (String seriesDir, String episodeNumber, String episodeName, String mp3, boolean showProgress) {
        // The storage client is built once and kept in RetrofitClient, so a STORAGE_URL saved
        // later in setting.pref has no effect while that field is set.
        if (RetrofitClient.storageRetrofit == null) {
            RetrofitClient.storageRetrofit = new Retrofit.Builder()
                    .baseUrl(MyApplication.getAppContext().getSharedPreferences("setting.pref", Context.MODE_PRIVATE)
                            .getString("STORAGE_URL", "https://storage.googleapis.com"))
                    .addConverterFactory(GsonConverterFactory.create(new Gson()))
                    .build();
        }

        SyncService.Mp3Service mp3Service  = RetrofitClient.storageRetrofit.create(SyncService.Mp3Service.class);
        // For example, mp3 "12" requests "/audio-bucket/video/mp3/12" from the storage host.
        String path = "/audio-bucket/video/mp3/" + mp3;
        Call<ResponseBody> call = mp3Service.download(path);
        // seriesDir becomes the callback's folder and episodeNumber its fileName, which together
        // decide where writeEpisodeFile puts the file.
        call.enqueue(new DownloadCallback(this, seriesDir, episodeNumber, episodeName, showProgress));
    }

    /**
     * object is a VideoSeries for the two negative tags and a Video for the others. groupPosition
     * and childPosition locate the row, and selectedTag picks the action.
     */
    public interface VideoActionListener {
        void onAction(Object object, int groupPosition, int childPosition, int selectedTag);
    }

    public VideoActionListener actionListener = new VideoActionListener() {
        public void onAction(Object object, int groupPosition, int childPosition, int selectedTag) {
            // Set and used only by the default branch, to start, bind and broadcast.
            Context context;
            switch (selectedTag) {
                // download every episode of a series
                case -9999: {
                    if (MediaUtils.isNetworkAvailable(getActivity())) {
                        VideoSeries series = (VideoSeries) object;
                        Toast.makeText(MyApplication.getAppContext(), getString(R.string.download_audio), Toast.LENGTH_SHORT).show();
                        // The bar is hidden first and shown again only when the second pass finds
                        // a missing episode.
                        progressBar.setVisibility(View.INVISIBLE);
                        AppUtils.requestStoragePermission(getActivity());
                        // The first pass counts episodes missing on disk so the second pass can
                        // tell which download is the last. When none are missing, nothing is
                        // downloaded and the button is left as it was.
                        int total_limit = 0, i = 0;
                        for (Object item : series.c_4) {
                            Video audio = (Video) item;
                            if (!fileExists(getLocalPath(MediaUtils.seriesFolderName(audio.seriesId, series.b), MediaUtils.padToThreeDigits(audio.id), audio.getName()))) total_limit++;
                        }
                        for (Object item : series.c_4) {
                            Video audio = (Video) item;
                            String dir = MediaUtils.seriesFolderName(audio.seriesId, series.b);
                            String fn = MediaUtils.padToThreeDigits(audio.id);
                            String filename = getLocalPath(dir, fn, audio.getName());
                            if (!fileExists(filename)) {
                                i++;
                                updateButton.setVisibility(View.INVISIBLE);
                                progressBar.setVisibility(View.VISIBLE);
                                // Only the last missing video of the series passes showProgress as
                                // true, because i and total_limit count only videos not on disk.
                                // With five missing videos, only the fifth download resets the
                                // progress bar and shows the completion toast; the others finish
                                // without UI changes.
                                downloadMp3(dir, fn, audio.getName(), audio.mp3, i == total_limit);
                            }
                        }
                    } else {
                        Toast.makeText(getActivity(), getResources().getString(R.string.no_intentet), Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                // delete a whole series
                case -9998: {
                    Toast.makeText(MyApplication.getAppContext(), getString(R.string.delete_audio), Toast.LENGTH_SHORT).show();
                    VideoSeries series = (VideoSeries) object;
                    String title = series.b;
                    // Deletion is left to DeleteEpisodeFilesOnDismiss, given the series id of the
                    // first video and the series title. An empty video list makes get(0) throw
                    // before the Snackbar is shown.
                    Snackbar snkbar = Snackbar.make(getView(), getResources().getString(R.string.delete_audio), Snackbar.LENGTH_LONG)
                            .addCallback(new DeleteEpisodeFilesOnDismiss(VideoListFragment.this, ((Video) series.c_4.get(0)).seriesId, title))
                            .setActionTextColor(Color.YELLOW)
                            .setAction(getResources().getString(R.string.undo), new NoopClickListener(VideoListFragment.this));
                    snkbar.show();
                    break;
                }
                // delete one downloaded episode
                case 2: {
                    Toast.makeText(MyApplication.getAppContext(), getString(R.string.delete_audio), Toast.LENGTH_SHORT).show();
                    final Video audio = (Video) object;
                    // The series row is looked up again to get the name for the folder; a missing
                    // row makes getName throw.
                    Series series = AppDatabase.getDatabase(MyApplication.getAppContext()).seriesDao().findById(audio.seriesId);
                    String folder = MediaUtils.seriesFolderName(audio.seriesId, series.getName()),
                            fn = MediaUtils.padToThreeDigits(audio.id);
                    String filename = getLocalPath(folder, fn, audio.getName());
                    // Only an episode present on disk gets the Snackbar; otherwise the branch ends
                    // after the toast.
                    if (fileExists(filename)) {
                        Snackbar snkbar = Snackbar.make(getView(), getResources().getString(R.string.delete_audio), Snackbar.LENGTH_LONG)
                                .addCallback(new DeleteFileOnDismiss(VideoListFragment.this, filename))
                                .setActionTextColor(Color.YELLOW)
                                .setAction(getResources().getString(R.string.undo), new IgnoreClickListener(VideoListFragment.this));
                        snkbar.show();
                    }
                    break;
                }
                // download one episode
                case 3: {
                    if (MediaUtils.isNetworkAvailable(getActivity())) {
                        final Video audio = (Video) object;
                        AppUtils.requestStoragePermission(getActivity());
                        Series series = AppDatabase.getDatabase(MyApplication.getAppContext()).seriesDao().findById(audio.seriesId);
                        String dir = MediaUtils.seriesFolderName(audio.seriesId, series.getName());
                        String fn = MediaUtils.padToThreeDigits(audio.id);
                        // An episode already on disk is not fetched again, and the UI is left
                        // unchanged.
                        if (!fileExists(getLocalPath(dir, fn, audio.getName()))) {
                            updateButton.setVisibility(View.INVISIBLE);
                            progressBar.setVisibility(View.VISIBLE);
                            // A single download always owns the progress UI, so showProgress is
                            // true.
                            downloadMp3(dir, fn, audio.getName(), audio.mp3, true);
                        }
                    } else {
                        Toast.makeText(getActivity(), getResources().getString(R.string.no_intentet), Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                // play the video
                case 4: {
                    Toast.makeText(MyApplication.getAppContext(), R.string.in_process, Toast.LENGTH_LONG).show();
                    final Video myVideo = (Video) object;
                    // The toast has already been shown when a null object ends the branch here.
                    if (myVideo == null) {
                        return;
                    }
                    if (MyApplication.isChinaLocale) {
                        // The list file is named from the series id with at least two digits:
                        // series 7 gives a07s.json, and series 123 gives a123s.json.
                        String alb = String.format("a%02d", myVideo.seriesId);
                        // The index is the video id minus one, so video 1 reads entry 0 and video
                        // 5 reads entry 4.
                        int pos = myVideo.id - 1;
                        final String dir = MediaUtils.getVideoDir();
                        final String fn = alb + "s.json";
                        final String path = dir + File.separator + fn;
                        File f = new File(path);
                        // A list already saved in the video directory is read at once. Otherwise
                        // it is fetched from videos/ plus the file name, and PlayVideoCallback
                        // gets the folder, name and index to finish the job.
                        if (f.exists()) {
                            String link = getVideoUrl(fn, pos);
                            Intent intent = new Intent(getContext(), PlayerActivity.class);
                            // getVideoUrl gives null for an index outside the list, and the extra
                            // is then null.
                            intent.putExtra("STR_VIDEO_URL", link);
                            startActivity(intent);
                        } else {
                            PlayVideoCallback callback = new PlayVideoCallback(VideoListFragment.this, dir, fn, pos);
                            String new_url = "videos/" + alb + "s.json";
                            RetrofitClient.getRetrofitInstance().create(SyncService.SyncRequest.class).getVideoList(new_url).enqueue(callback);
                        }
                    } else {
                        // Outside that locale, the video's youtube id is opened by an app for the
                        // vnd.youtube scheme, falling back to the web watch page when no activity
                        // handles that scheme.
                        String videoId = myVideo.youtube;
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("vnd.youtube:" + videoId));
                        Intent webIntent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://www.youtube.com/watch?v=" + videoId));
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException ex) {
                            startActivity(webIntent);
                        }
                    }
                    break;
                }
                // open the video's web page
                case 5: {
                    Toast.makeText(MyApplication.getAppContext(), R.string.in_process, Toast.LENGTH_SHORT).show();
                    final Video video = (Video) object;
                    // Same list lookup as case 4, but the link comes from getWebUrl, and
                    // OpenVideoInBrowserCallback handles a list that is not yet on disk.
                    if (MyApplication.isChinaLocale) {
                        String alb = String.format("a%02d", video.seriesId);
                        int pos = video.id - 1;
                        final String dir = MediaUtils.getVideoDir();
                        final String fn = alb + "s.json";
                        final String path = dir + File.separator + fn;
                        File f = new File(path);
                        if (f.exists()) {
                            String link = getWebUrl(fn, pos);
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                        } else {
                            OpenVideoInBrowserCallback callback = new OpenVideoInBrowserCallback(VideoListFragment.this, dir, fn, pos);
                            String new_url = "videos/" + alb + "s.json";
                            RetrofitClient.getRetrofitInstance().create(SyncService.SyncRequest.class).getVideoList(new_url).enqueue(callback);
                        }
                    } else {
                        // Outside that locale, the page link is built straight from the video's
                        // link field, on the zh-tw path rather than the zh-cn one that getWebUrl
                        // uses.
                        String url = "https://media.host.example/zh-tw/a/" + video.link;
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }
                    break;
                }
                // play the audio through the media player service
                default: {
                    // The previous video loses its active flag first, so only the new one is
                    // marked active after this branch.
                    if (currentVideo != null)
                        currentVideo.active = false;
                    final Video audio = (Video) object;
                    context = VideoListFragment.this.getActivity();
                    FragmentActivity activity = VideoListFragment.this.getActivity();
                    String[] permissions = {"android.permission.WRITE_EXTERNAL_STORAGE",
                            "android.permission.READ_EXTERNAL_STORAGE"};
                    // requestPermissions returns before the user answers, so playback below goes
                    // ahead in the same call either way.
                    if (!AppUtils.hasPermissions(activity, permissions)) {
                        ActivityCompat.requestPermissions(activity, permissions, 1);
                    }
                    // The ids are written to preferences in both branches, before the service is
                    // started or the broadcast is sent.
                    if (!serviceBound) {
                        VideoListFragment.this.getContext().getApplicationContext()
                                .getSharedPreferences(
                                        " com.valrimex.video.audioInfo",
                                        Context.MODE_PRIVATE)
                                .edit()
                                .putInt("SeriesId", audio.seriesId)
                                .putInt("VideoId", audio.id)
                                .apply();
                        Intent playerIntent = new Intent(context, MediaPlayerService.class);
                        // startService keeps the service running until it is stopped. The binding
                        // below gives this fragment the player reference once onServiceConnected
                        // runs.
                        context.startService(playerIntent);
                        // The application context holds the binding, so it outlives a rotation of
                        // this retained fragment's activity.
                        context.getApplicationContext().bindService(playerIntent, serviceConnection, Context.BIND_AUTO_CREATE);
                    } else {
                        VideoListFragment.this.getContext().getApplicationContext()
                                .getSharedPreferences(
                                        " com.valrimex.video.audioInfo",
                                        Context.MODE_PRIVATE)
                                .edit()
                                .putInt("SeriesId", audio.seriesId)
                                .putInt("VideoId", audio.id)
                                .apply();
                        //Service is active
                        //Send media with BroadcastReceiver
                        Intent broadcastIntent = new Intent("com.valrimex.audioplayer.PlayNewAudio");

                        // The broadcast carries only its action and no extras; the ids go through
                        // the preferences written above.
                        context.sendBroadcast(broadcastIntent);
                    }
                    audio.active = true;
                    currentVideo = audio;
                    // The same indices go to the fragment fields, which are saved with the state,
                    // and to the adapter, whose notifyDataSetChanged rebinds every row to move the
                    // highlight.
                    VideoListFragment.this.position = groupPosition;
                    VideoListFragment.this.childPosition = childPosition;
                    adapter.activeSeriesIndex = groupPosition; // point active playing
                    adapter.activeVideoIndex = childPosition;
                    adapter.notifyDataSetChanged();
                }
            }
        }
    };

    /**
     * Returns File.exists for the path, so a directory at that path also counts.
     */
    public final boolean fileExists(String filename) {
        File file = new File(filename);
        boolean exists = file.exists();
        if (exists)
            return true;
        return false;
    }

    /**
     * Builds the series directory followed by fn-name.mp3, matching what writeEpisodeFile writes.
     * For example, dir "s1", fn "f" and name "Intro" give getDirectory("s1") + "/f-Intro.mp3" on
     * Android.
     */
    public final String getLocalPath(String dir, String fn, String name) {
        return getDirectory(dir) + File.separator + fn + "-" + name + ".mp3";
    }

    /**
     * Every episode path lies under the fixed video folder in MediaUtils.externalStoragePath, with
     * dir appended as given.
     */
    public final String getDirectory(String dir) {
        return MediaUtils.externalStoragePath + "/Valrimex/video/" + dir;
    }

    /**
     * Copies the body to dir plus filename in 4096-byte reads, creating dir first. It returns true
     * after a full copy and flush, and false on any IOException.
     */
    public final boolean writeResponseToFile(ResponseBody body, String dir, String filename) {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            File dirs = new File(dir);
            if (!dirs.exists()) {
                dirs.mkdirs();
            }
            File file = new File(dir + File.separator + filename);
            byte[] fileReader = new byte[4096];
            inputStream = body.source().inputStream();
            outputStream = new FileOutputStream(file);
            // read returns -1 only at the end of the stream; any other result is the number of
            // bytes filled, and that many are written.
            while (true) {
                int read = inputStream.read(fileReader);

                if (read == -1) {
                    break;
                }
                outputStream.write(fileReader, 0, read);
            }
            outputStream.flush();

            return true;
        } catch (IOException e) {
            Log.e("VideoFragment", "writeResponseBodyToDisk() error.1 = [" + e.getMessage() + "]");
            new File(dir + File.separator + filename).delete(); // a partial file would count as downloaded
            return false;
        } finally {
            // Both streams are closed whether the copy succeeded or not. A close failure returns
            // false, and a return in finally replaces the true returned above.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                Log.e("VideoFragment", "writeResponseBodyToDisk() error.2 = [" + body + "]");
                return false;
            }
        }
    }
}
