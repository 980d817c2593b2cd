/*
 * Broadcast handler that marks the video carried in the intent as active in the fragment's series
 * list. It finds the series whose first video has the same series id and flags the matching video.
 * It clears the previously active one, then stores the indexes on both the fragment and the
 * adapter before a full refresh.
 */
package app.media;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valrimex.video.Video;

public class ActiveVideoReceiver extends BroadcastReceiver {
    public final VideoListFragment fragment;

    public ActiveVideoReceiver(VideoListFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        Video active = intent.getParcelableExtra("com.valrimex.videos.active");
        int seriesOrder = 0;
        for (VideoSeries group: fragment.seriesGroups){
            if (((Video) group.c_4.get(0)).seriesId == active.seriesId){
                break;
            }
            seriesOrder++;
        }
        // When no series matched, the loop ends at the list size, which is turned into -1 and
        // leaves no active item.
        if (seriesOrder >= fragment.seriesGroups.size()){ // Handle not found
            seriesOrder = -1;
        }
        Video activeItem = seriesOrder == -1 ? null : (Video) fragment.seriesGroups.get(seriesOrder).c_4.get(active.id-1);
        if (fragment.currentVideo != null){
            fragment.currentVideo.active = false;
        }
        if (activeItem != null) activeItem.active = true;
        fragment.position = seriesOrder;
        fragment.childPosition = active.id-1;
        fragment.adapter.activeSeriesIndex = fragment.position;
        fragment.adapter.activeVideoIndex = fragment.childPosition;
        fragment.adapter.notifyDataSetChanged();
        fragment.currentVideo = activeItem;
    }
}
