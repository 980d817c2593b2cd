/*
 * Exercises the lecture list screen against seeded series and episodes, driving it through real
 * clicks on adapter rows and checking toasts, files, the database and sent intents. Each test
 * hosts a fresh VideoListFragment via open(), then reaches rows through row(), which idles the
 * main looper first so the RecyclerView has laid out its holders. Series rows and episode rows
 * share one adapter, so positions shift when a series is expanded: row 0 and 1 are the series
 * headers, and 2 onward are the expanded series' episodes. Downloads, trash and sync run
 * asynchronously, so those tests wait on toasts, file sizes or progress bar visibility through
 * Host.await.
 */
package app.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.valrimex.main.Host;
import com.valrimex.main.MyApplication;
import com.valrimex.main.R;
import com.valrimex.video.AppDatabase;
import com.valrimex.video.Video;
import com.valrimex.video.VideoDbTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LectureListTest {
    private MyApplication app;
    private VideoListFragment fragment;

    @Before
    public void setUp() {
        app = Host.app();
        // Seeds two series, series 1 "Intro" with three videos and series 2 "Sutra" with two, so
        // the collapsed list holds two header rows.
        VideoDbTest.seed(1, "Intro", 3);
        VideoDbTest.seed(2, "Sutra", 2);
    }

    private void open() {
        fragment = Host.host(new VideoListFragment());
    }

    /**
     * Positions count series headers and expanded episodes together, so after expanding Intro,
     * position 2 is its first episode.
     */
    private View row(int position) {
        Host.idle();
        return fragment.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void seriesGroupsExpandAndCollapse() {
        open();
        // The higher series id is listed first, which is why Sutra sits at row 0 and Intro at row
        // 1.
        assertEquals(List.of("Sutra", "Intro"), Host.texts(fragment.recyclerView, R.id.list_item_series_name));
        // Expanding Intro adds its three episodes under the two headers, giving 2 + 3 = 5 items.
        row(1).performClick();
        assertEquals(5, fragment.adapter.getItemCount());
        Host.idle();
        assertEquals(List.of("Intro 1", "Intro 2", "Intro 3"), Host.texts(fragment.recyclerView, R.id.list_item_textview));
        // The expected stable ids put the Sutra header at 200, the Intro header at 100 and the
        // Intro episodes at 101 to 103.
        assertEquals(List.of(200L, 100L, 101L, 102L, 103L), java.util.stream.IntStream.range(0, 5)
                .mapToObj(fragment.adapter::getItemId).collect(java.util.stream.Collectors.toList()));
        // A second click on the same header collapses it back to the two headers.
        row(1).performClick();
        assertEquals(2, fragment.adapter.getItemCount());
    }

    @Test
    public void syncFetchesNewSeriesAndVideosKeepingViewed() throws Exception {
        Host.server();
        // Marks the first Intro video as viewed before syncing, to prove the merge keeps local
        // viewed flags instead of overwriting them with server rows.
        AppDatabase.getDatabase(app).getOpenHelper().getWritableDatabase().execSQL("update videos set viewed = 1 where series_id = 1 and id = 1");
        open();
        fragment.updateButton.performClick();
        Host.await(() -> "Sync completed".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Sync completed", ShadowToast.getTextOfLatestToast());
        // Sync adds a third series, series 22, and the list comes back collapsed, so only the
        // three headers are counted.
        assertEquals(3, fragment.adapter.getItemCount());
        List<Video> first = AppDatabase.getDatabase(app).videoDao().getBySeriesId(1);
        assertEquals(1, first.get(0).viewed);
        assertEquals("Intro 1", first.get(0).name);
        assertEquals(2, AppDatabase.getDatabase(app).videoDao().getBySeriesId(22).size());
    }

    @Test
    public void syncWithoutPingOrWithServerErrorFetchesNothing() throws Exception {
        String url = Host.server();
        // The ping command "false" exits with a failure status, which the fragment reports as no
        // connection without contacting the server.
        app.getSharedPreferences("setting.pref", 0).edit().putString("PING_COMMAND", "false").commit();
        open();
        fragment.updateButton.performClick();
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        // Restores a ping that succeeds but points the server at a path that answers 404, so the
        // failure comes from the HTTP status.
        app.getSharedPreferences("setting.pref", 0).edit().putString("PING_COMMAND", "ping -c 1 127.0.0.1")
                .putString("SERVER_URL", url + "missing/").commit();
        fragment.updateButton.performClick();
        Host.await(() -> ShadowToast.getTextOfLatestToast().startsWith("Sync failed"));
        assertEquals("Sync failed : 404", ShadowToast.getTextOfLatestToast());
        // Both failures leave the database with the two seeded series only.
        assertEquals(2, AppDatabase.getDatabase(app).seriesDao().getAll().size());
    }

    /**
     * Builds the on-disk path of an episode, with the series folder and a numbered name ending in
     * .mp3.
     */
    private static File episode(String folder, String name) {
        return new File(MediaUtils.externalStoragePath, "Valrimex/video/" + folder + "/" + name + ".mp3");
    }

    /**
     * Reads the bytes the stub server serves for an mp3, so downloaded files can be compared byte
     * for byte.
     */
    private static byte[] served(String mp3) throws Exception {
        return Files.readAllBytes(new File("stubs/server/data/audio-bucket/video/mp3/" + mp3).toPath());
    }

    @Test
    public void downloadsFetchMissingEpisodesOnly() throws Exception {
        Host.server();
        open();
        row(1).performClick();
        File file = episode("a01-Intro", "001-Intro 1");
        // Row 2 is the first Intro episode once Intro is expanded at row 1; its file is expected
        // at a01-Intro/001-Intro 1.mp3.
        row(2).findViewById(R.id.item_video_download).performClick();
        Host.await(() -> "Download completed".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Download completed", ShadowToast.getTextOfLatestToast());
        org.junit.Assert.assertArrayEquals(served("a01001.mp3"), Files.readAllBytes(file.toPath()));
        // The file now exists, so a second download click must not start work, which the
        // still-invisible progress bar shows.
        row(2).findViewById(R.id.item_video_download).performClick();
        assertEquals(View.INVISIBLE, fragment.progressBar.getVisibility());

        // A short click on the series download only shows a warning toast; the whole series is
        // fetched only on a long click.
        row(0).findViewById(R.id.list_item_series_download).performClick();
        assertEquals(app.getString(R.string.download_audio_warning), ShadowToast.getTextOfLatestToast());
        assertFalse(episode("a02-Sutra", "001-Sutra 1").exists());
        row(0).findViewById(R.id.list_item_series_download).performLongClick();
        // Waits until both Sutra episodes have content, since the series download writes them
        // asynchronously and in no guaranteed order.
        Host.await(() -> episode("a02-Sutra", "002-Sutra 2").length() > 0 && episode("a02-Sutra", "001-Sutra 1").length() > 0);
        org.junit.Assert.assertArrayEquals(served("a02001.mp3"), Files.readAllBytes(episode("a02-Sutra", "001-Sutra 1").toPath()));
        org.junit.Assert.assertArrayEquals(served("a02002.mp3"), Files.readAllBytes(episode("a02-Sutra", "002-Sutra 2").toPath()));

        Host.await(() -> fragment.progressBar.getVisibility() == View.INVISIBLE);
        // Deleting one episode and downloading the series again must fetch only the missing file
        // and then bring back the update button.
        episode("a02-Sutra", "001-Sutra 1").delete();
        row(0).findViewById(R.id.list_item_series_download).performLongClick();
        Host.await(() -> fragment.progressBar.getVisibility() == View.INVISIBLE);
        assertEquals(View.VISIBLE, fragment.updateButton.getVisibility());
        org.junit.Assert.assertArrayEquals(served("a02001.mp3"), Files.readAllBytes(episode("a02-Sutra", "001-Sutra 1").toPath()));

        // Counts toasts so the dropped-connection case below can be shown to end without any
        // toast.
        int toasts = ShadowToast.shownToastCount();
        // Sets the bar visible by hand because the callback is invoked directly, not from a real
        // download that would have shown it.
        fragment.progressBar.setVisibility(View.VISIBLE);
        // The source yields the four bytes "part" and then, instead of signalling end of stream
        // with -1, throws, imitating a connection cut mid-transfer.
        okio.Source dropped = new okio.ForwardingSource(new okio.Buffer().writeUtf8("part")) {
            @Override public long read(okio.Buffer sink, long count) throws java.io.IOException {
                long read = super.read(sink, count);
                if (read < 0) throw new java.io.IOException("connection dropped");
                return read;
            }
        };
        // The body claims 100 bytes but fails after 4, so the callback must hide the progress bar,
        // show no toast, and leave no partial 002-Intro 2 file behind.
        fragment.new DownloadCallback(fragment, "a01-Intro", "002", "Intro 2", true)
                .onResponse(null, retrofit2.Response.success(okhttp3.ResponseBody.create(null, 100, okio.Okio.buffer(dropped))));
        Host.await(() -> fragment.progressBar.getVisibility() == View.INVISIBLE);
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertFalse(episode("a01-Intro", "002-Intro 2").exists());
    }

    /**
     * Idles 5 seconds of main looper time so the snackbar's timeout passes and its dismiss
     * callback, which performs or drops the deletion, runs.
     */
    private void dismissSnackbar(boolean undo) {
        Host.idle();
        // The snackbar is attached to the activity's decor view, so its action button is found
        // there rather than inside the fragment.
        View action = Host.controller.get().getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_action);
        if (undo) {
            action.performClick();
        }
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
    }

    @Test
    public void trashDeletesAfterSnackbarUnlessUndone() throws Exception {
        // Empty files are enough here, since only existence is checked after trashing.
        File file = episode("a01-Intro", "001-Intro 1");
        File other = episode("a02-Sutra", "002-Sutra 2");
        file.getParentFile().mkdirs();
        other.getParentFile().mkdirs();
        file.createNewFile();
        other.createNewFile();
        open();
        row(1).performClick();
        // Trashing the first Intro episode and pressing Undo must keep the file, because the
        // deletion waits for the snackbar to close.
        row(2).findViewById(R.id.item_video_trash).performClick();
        dismissSnackbar(true);
        assertTrue(file.exists());
        row(2).findViewById(R.id.item_video_trash).performClick();
        dismissSnackbar(false);
        assertFalse(file.exists());

        // Row 0 is the Sutra header, so its long-click delete removes the Sutra episode file once
        // the snackbar times out.
        row(0).findViewById(R.id.list_item_series_delete).performLongClick();
        dismissSnackbar(false);
        assertFalse(other.exists());
    }

    /**
     * Builds a created MediaPlayerService and registers its binder for bindService, so the
     * fragment's bind connects to this instance.
     */
    private org.robolectric.android.controller.ServiceController<com.valrimex.video.MediaPlayerService> bindable() {
        org.robolectric.android.controller.ServiceController<com.valrimex.video.MediaPlayerService> service =
                org.robolectric.Robolectric.buildService(com.valrimex.video.MediaPlayerService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new android.content.ComponentName(app, com.valrimex.video.MediaPlayerService.class), service.get().onBind(null));
        return service;
    }

    private boolean checked(int position) {
        return ((android.widget.CheckedTextView) row(position).findViewById(R.id.list_item_multicheck_title)).isChecked();
    }

    private long activeVideos() {
        // Counts videos flagged active across every series group's c_4 list; at most one should
        // hold the mark.
        return fragment.seriesGroups.stream().flatMap(g -> g.c_4.stream()).filter(v -> ((Video) v).active).count();
    }

    @Test
    public void mp3StartsOrTellsThePlayerAndMarksTheActiveVideo() {
        org.robolectric.android.controller.ServiceController<com.valrimex.video.MediaPlayerService> service = bindable();
        open();
        row(1).performClick();
        // Row 3 is Intro 2, series 1 video 2; with the service not yet started, the click starts
        // it and stores those ids.
        row(3).findViewById(R.id.list_item_mp3).performClick();
        Host.idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(com.valrimex.video.MediaPlayerService.class.getName(), started.getComponent().getClassName());
        // Delivers the started intent to the built service so it runs its start command and the
        // fragment's binding completes.
        service.withIntent(started).startCommand(0, 1);
        // The preference file name begins with a space, and the test reads it exactly as the code
        // writes it.
        android.content.SharedPreferences info = app.getSharedPreferences(" com.valrimex.video.audioInfo", Context.MODE_PRIVATE);
        assertEquals(List.of(1, 2), List.of(info.getInt("SeriesId", 0), info.getInt("VideoId", 0)));
        assertTrue(fragment.serviceBound);
        assertEquals(service.get(), fragment.player);
        assertTrue(checked(3));

        // With the service bound, choosing Intro 3 broadcasts PlayNewAudio instead of starting the
        // service and moves the check mark to row 4.
        row(4).findViewById(R.id.list_item_mp3).performClick();
        assertTrue(checked(4));
        assertFalse(checked(3));
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals("com.valrimex.audioplayer.PlayNewAudio", sent.get(sent.size() - 1).getAction());
        assertEquals(3, info.getInt("VideoId", 0));

        Video first = new Video(1, 1, "Intro 1", null, "a01001.mp3", null, null, 0);
        // An updateUI broadcast naming series 1 video 1 moves the active mark to video index 0,
        // which is row 2.
        app.sendBroadcast(new Intent("com.valrimex.videos.updateUI").putExtra("com.valrimex.videos.active", first));
        Host.idle();
        assertEquals(0, fragment.adapter.activeVideoIndex);
        assertTrue(checked(2));
        assertFalse(checked(4));
        // Marking Intro 3 clears the previous mark, so exactly one video stays active.
        app.sendBroadcast(new Intent("com.valrimex.videos.updateUI").putExtra("com.valrimex.videos.active", new Video(1, 3, "", null, "a01003.mp3", null, null, 0)));
        Host.idle();
        assertEquals(1, activeVideos());
        // Series 9 is not in the list, so the active series index becomes -1 and no video keeps
        // the mark.
        app.sendBroadcast(new Intent("com.valrimex.videos.updateUI").putExtra("com.valrimex.videos.active", new Video(9, 1, "", null, "a09001.mp3", null, null, 0)));
        Host.idle();
        assertEquals(-1, fragment.adapter.activeSeriesIndex);
        assertEquals(0, activeVideos());

        // A long click shares the episode's audio through a chooser whose inner intent carries the
        // mp3 address.
        row(2).findViewById(R.id.list_item_mp3).performLongClick();
        Intent chooser = shadowOf(Host.controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent inner = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://media.example/images/mp3/a01001.mp3", inner.getDataString());
    }

    @Test
    public void everyMigratedSeriesTakesThePlayingMarkAndTheSeriesDelete() throws Exception {
        // Closes and deletes the current database so VideoDbTest.versionOne() can lay down
        // old-schema data for the migration to upgrade.
        AppDatabase.getDatabase(app).close();
        app.deleteDatabase("valrimex.db");
        VideoDbTest.versionOne();
        // Creates one episode file in the folder of the series that sorts first after migration,
        // for the series delete below.
        File file = episode("a21-識蘊真義", "001-識蘊真義 第一講");
        file.getParentFile().mkdirs();
        file.createNewFile();
        open();
        Video next = new Video(1, 2, "", null, "a01002.mp3", null, null, 0);
        app.sendBroadcast(new Intent("com.valrimex.videos.updateUI").putExtra("com.valrimex.videos.active", next));
        Host.idle();
        // Series 1 lands at list index 20 after migration, and video 2 is its second video, index
        // 1.
        assertEquals(List.of(20, 1), List.of(fragment.adapter.activeSeriesIndex, fragment.adapter.activeVideoIndex));
        row(0).findViewById(R.id.list_item_series_delete).performLongClick();
        dismissSnackbar(false);
        assertFalse(file.exists());
    }

    private Intent opened() {
        // Returns and consumes the next activity the host activity started, so each call sees a
        // fresh intent.
        return shadowOf(Host.controller.get()).getNextStartedActivity();
    }

    @Test
    public void videoAndTitleOpenYoutubeAndPageOrTheChinaPlayer() throws Exception {
        open();
        row(1).performClick();
        // With no activity checking, the first choice is the YouTube app's vnd.youtube scheme.
        row(2).findViewById(R.id.list_item_video).performClick();
        assertEquals("vnd.youtube:yt1", opened().getDataString());
        Intent web = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("http://www.youtube.com/watch?v=yt1"));
        android.content.pm.ResolveInfo browser = new android.content.pm.ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);
        // When activities are checked, the app intent cannot resolve, so the click falls back to
        // the web watch page that the fake browser handles.
        shadowOf(app).checkActivities(true);
        row(2).findViewById(R.id.list_item_video).performClick();
        assertEquals(web.getDataString(), opened().getDataString());
        shadowOf(app).checkActivities(false);
        // Title clicks open the episode page in the traditional Chinese path.
        row(2).findViewById(R.id.list_item_textview).performClick();
        assertEquals("https://media.host.example/zh-tw/a/a1/v1", opened().getDataString());

        Host.server();
        // The static locale flag switches the video to a different player; finally resets it so
        // other tests keep the default.
        MyApplication.isChinaLocale = true;
        try {
            row(2).findViewById(R.id.list_item_video).performClick();
            // The China player path downloads a series index first, so the test waits until an
            // activity has been started.
            Host.await(() -> shadowOf(Host.controller.get()).peekNextStartedActivity() != null);
            Intent player = opened();
            assertEquals(com.valrimex.video.PlayerActivity.class.getName(), player.getComponent().getClassName());
            assertEquals("https://cloud.video.taobao.com/play/a01/001.mp4", player.getStringExtra("STR_VIDEO_URL"));
            // The downloaded index is kept as a01s.json in the video folder.
            assertTrue(new File(MediaUtils.getVideoDir(), "a01s.json").exists());
            row(3).findViewById(R.id.list_item_textview).performClick();
            // In the China locale the title page uses the simplified Chinese path.
            assertEquals("https://media.host.example/zh-cn/a/a1/v2", opened().getDataString());
        } finally {
            MyApplication.isChinaLocale = false;
        }
    }

    @Test
    public void stateSurvivesRecreate() {
        bindable();
        open();
        row(1).performClick();
        row(3).findViewById(R.id.list_item_mp3).performClick();
        Host.idle();
        // Recreating the activity must keep the expanded series, the selected position 1 and child
        // 1, the binding and the check mark.
        Host.controller.recreate();
        Host.idle();
        fragment = (VideoListFragment) Host.controller.get().getSupportFragmentManager().getFragments().get(0);
        assertEquals(5, fragment.adapter.getItemCount());
        assertEquals(List.of(1, 1), List.of(fragment.position, fragment.childPosition));
        assertTrue(fragment.serviceBound);
        assertTrue(checked(3));

        // the process goes while bound; its saved state comes back through a parcel
        VideoSeries kept = (VideoSeries) fragment.adapter.c.a.get(1);
        android.os.Bundle saved = new android.os.Bundle();
        Host.controller.saveInstanceState(saved);
        // Writing the bundle to a parcel and reading it back forces the saved series through real
        // parcelling, as after process death.
        android.os.Parcel parcel = android.os.Parcel.obtain();
        saved.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        saved = parcel.readBundle(getClass().getClassLoader());
        // Clears earlier service starts so the check at the end sees only the start caused by the
        // restored fragment.
        shadowOf(app).clearStartedServices();
        Host.controller = org.robolectric.Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup(saved);
        Host.idle();
        fragment = (VideoListFragment) Host.controller.get().getSupportFragmentManager().getFragments().get(0);
        VideoSeries restored = (VideoSeries) fragment.adapter.c.a.get(1);
        assertEquals(List.of(kept.iconResId, kept.seriesId), List.of(restored.iconResId, restored.seriesId));
        // The new activity has no binding carried over, so playing must start the service again
        // rather than broadcast.
        assertFalse(fragment.serviceBound);
        row(4).findViewById(R.id.list_item_mp3).performClick();
        assertEquals(com.valrimex.video.MediaPlayerService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
