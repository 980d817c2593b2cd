package app.mindful;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Keeps one MediaPlayer at a time in the field. The completion listener releases the player that
 * finished, and clears the field only if it still holds that player.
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
                mediaPlayer.release();
                if (player == mediaPlayer) {
                    player = null;
                }
            }
        });
    }
}
