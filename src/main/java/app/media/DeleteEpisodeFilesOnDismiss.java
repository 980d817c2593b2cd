package app.media;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;

// Delete all downloaded video files of a given series after dismissing the Snackbar.
public class DeleteEpisodeFilesOnDismiss extends BaseTransientBottomBar.BaseCallback<Snackbar> {

    public final VideoListFragment fragment;
    public final int seriesId;
    public final String seriesName;

    public DeleteEpisodeFilesOnDismiss(VideoListFragment videoFragment, final int seriesId, final String seriesName){
        super();
        fragment = videoFragment;
        this.seriesId = seriesId;
        this.seriesName = seriesName;
    }

    @Override
    public void onDismissed(Snackbar snackbar, int event) {
        // 点击按钮关闭Snackbar的事件将被忽略
        if(event != BaseTransientBottomBar.BaseCallback.DISMISS_EVENT_ACTION){
            // The folder is looked up by series folder name, such as "a03-Intro".
            String folderPath = fragment.getDirectory(MediaUtils.seriesFolderName(seriesId, seriesName));
            File folder = new File(folderPath);
            // If it is not a directory, nothing happens.
            if (folder.isDirectory()){
                String[] fileList = folder.list();
                for(int idx = 0; idx < fileList.length; idx++){
                    // Only direct entries are deleted. The folder stays, and non-empty subfolders
                    // are not removed.
                    new File(folder, fileList[idx]).delete();
                }
            }
        }
    }
}
