package app.mindful;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Keeps one MediaPlayer at a time in the field. The completion listener releases whichever player
 * the field holds when playback ends, then sets it to null.
 */
public class BellPlayer {
    public static BellPlayer instance;
    public MediaPlayer player;

    public void play(Context c, int id) {
        player = MediaPlayer.create(c, id);
        player.setLooping(false);
        player.start();
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                if (player != null) {
                    player.release();
                    player = null;
                }
            }
        });
    }
}
