/*
 * Deletes one file when its Snackbar is dismissed any way other than the action button, so
 * pressing the action keeps the file. The fragment argument is not stored.
 */
package app.media;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;

public class DeleteFileOnDismiss extends BaseTransientBottomBar.BaseCallback<Snackbar> {

    public final String filePath;

    public DeleteFileOnDismiss(VideoListFragment videoFragment, String filePath){
        super();
        this.filePath = filePath;
    }

    @Override
    public void onDismissed(Snackbar snackbar, int event) {
        if(event != BaseTransientBottomBar.BaseCallback.DISMISS_EVENT_ACTION){
            File file = new File(filePath);
            file.delete();
        }
    }
}
