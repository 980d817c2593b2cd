/* Stand-in for the video player library (not the real library): the audio focus manager. Nothing
   requests audio focus here, so d only changes when it is abandoned. */
package c.c.a.a.w0;

public final class k {
    /** Audio focus state; 0 while no focus is held. */
    public int d;

    /** Abandons audio focus (forceAbandon also when focus is only being waited for). */
    public void a(boolean forceAbandon) {
        // forceAbandon is ignored, and the state always becomes 0.
        d = 0;
    }
}
