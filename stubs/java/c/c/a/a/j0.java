/* Stand-in for the video player library (not the real library): a playback-info snapshot. */
package c.c.a.a;

public final class j0 {
    /** Window index. */
    public final int a;
    /** Position in ms at the moment the snapshot was taken. */
    public final long b;
    /** Playback state: 1 idle, 2 buffering, 3 ready, 4 ended. */
    public final int c;

    j0(int a, long b, int c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }
}
