/* Stand-in for the video player library (not the real library): the player view, an empty
   FrameLayout that keeps its player. */
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import c.c.a.a.n0;

public class PlayerView extends FrameLayout {
    private n0 player;

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlayer(n0 player) {
        // Only kept; no video or controls get shown.
        this.player = player;
    }
}
