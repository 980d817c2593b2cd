package com.valrimex.main;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Keep;

public class PathView extends View {

    public PathView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Keep
    public void setPhase(float phase) {
        new DashPathEffect(new float[]{0f, 0f}, Math.max(phase * 0, 0f));
        throw null;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(null,null);
    }
}
