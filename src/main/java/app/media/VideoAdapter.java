/*
 * Binds series headers and their videos to view holders in an expandable list, built on the groups
 * passed to the constructor. Every holder gets the shared action listener, and each video row is
 * tagged with its video and its series so click handlers can read them. The active series and
 * video indexes decide which row is shown checked.
 */
package app.media;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.valrimex.main.R;
import com.valrimex.video.Video;

import java.util.List;
import java.util.Map;

public class VideoAdapter extends c.e.a.a_2<SeriesViewHolder, VideoViewHolder> {

    /**
     * Looked up by series id when a video row binds; the constructor does not set it, so it must
     * be assigned before any row binds.
     */
    public Map<Integer, Series> seriesMap;
    public Context context;
    /**
     * Group and child index of the highlighted video; the broadcast receiver updates them before
     * calling for a refresh.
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
     * Key is seriesId * 100 + id, for example seriesId 3 and id 7 give 307. It reads the video at
     * the position; a series row takes id 0.
     */
    @Override
    public long getItemId(int position) {
        // Use a composite key
        int[] at = locate(position);
        Video video = (Video) group(at[0]).c_4.get(Math.max(at[1], 0));
        // Keys stay distinct only while video ids are below 100; id 100 in series 3 gives 400, the
        // same as a row with id 0 in series 4.
        return video.seriesId * 100 + (at[1] < 0 ? 0 : video.id);
    }

    @Override
    public boolean f(int position) {
        return super.f(position);
    }

    @Override
    public SeriesViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        return new SeriesViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_series, parent, false));
    }

    @Override
    public VideoViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        return new VideoViewHolder(context, LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_video, parent, false), listener);
    }

    @Override
    public void onBindGroupViewHolder(SeriesViewHolder holder, int flatPosition, int groupIndex, c.e.a.d.b_2 group) {
        holder.listener = listener;
        holder.item = (VideoSeries) group;
        holder.position = groupIndex;
        holder.seriesName.setText(group.b);
    }

    /**
     * The row view carries the video and its series as tags, which the click listeners read.
     */
    @Override
    public void onBindChildViewHolder(VideoViewHolder holder, int flatPosition, int groupIndex, c.e.a.d.b_2 group,
                                      int childIndex) {
        Video video = (Video) group.c_4.get(childIndex);
        holder.titleView.setText(video.getName());
        holder.teacherView.setText(video.getTeacher());
        holder.itemView.setTag(R.string.RS_VIDEO, video);
        holder.itemView.setTag(R.string.RS_SERIES, seriesMap.get(video.seriesId));
        holder.groupPosition = groupIndex;
        holder.childPosition = childIndex;
        // Only the row at both active indexes is checked; the check is set on every bind because
        // holders are recycled.
        holder.checkedTitleView.setChecked(groupIndex == activeSeriesIndex && childIndex == activeVideoIndex);
    }
}
