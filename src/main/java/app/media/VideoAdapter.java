package app.media;

import android.content.Context;

import com.valrimex.video.Video;

import java.util.List;
import java.util.Map;

public class VideoAdapter extends c.e.a.a_2<SeriesViewHolder, VideoViewHolder> {

    public Map<Integer, Series> seriesMap;
    public Context context;
    /**
     * Set by ActiveVideoReceiver before the adapter is refreshed, so the playing video is
     * highlighted.
     */
    public int activeSeriesIndex;
    public int activeVideoIndex;
    public Video activeVideo;
    public VideoListFragment.VideoActionListener listener;

    // Constructor of this class.
    public VideoAdapter(Context context, List<VideoSeries> videoSeries,
                        VideoListFragment.VideoActionListener listener,
                        int activeSeriesIndex, int activeVideoIndex) {
        super(videoSeries);
        this.context = context;
        this.listener = listener;
        this.activeSeriesIndex = activeSeriesIndex;
        this.activeVideoIndex = activeVideoIndex;
    }

    /**
     * Key is seriesId * 100 + id, for example seriesId 3 and id 7 give 307. It reads activeVideo,
     * not position.
     */
    @Override
    public long b(int position) {
        // Use a composite key
        return activeVideo.seriesId * 100 + activeVideo.id;
    }

    @Override
    public boolean f(int position) {
        return super.f(position);
    }
}
