/*
 * A view that strokes its public path with an anti-aliased paint on every draw; callers that edit
 * path or paint need an invalidate, which setPhase makes after swapping in a new dash effect.
 */
package com.valrimex.main;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Keep;

public class PathView extends View {
    public final Path path = new Path();
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PathView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Kept through code shrinking so the setter can still be found by name, for example by a
     * property animator.
     */
    @Keep
    public void setPhase(float phase) {
        paint.setPathEffect(new DashPathEffect(new float[]{0f, 0f}, Math.max(phase * 0, 0f)));
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(path, paint);
    }
}
