/*
 * Two playback states: playing or paused.
 */
package app.media;

public enum PlaybackState {
    PLAYING, PAUSED
}
