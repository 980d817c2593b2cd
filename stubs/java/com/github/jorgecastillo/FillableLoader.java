/*
 * Stand-in for the FillableLoader view library: draws its own rounded-rectangle outline over the
 * stroke duration, then fills it with a solid colour.
 */
package com.github.jorgecastillo;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class FillableLoader extends View {
    public static final int IDLE = 0, STROKING = 1, FILLED = 2;

    /** {@link #IDLE}, {@link #STROKING} or {@link #FILLED}. */
    public int state = IDLE;
    public int strokeDrawingDuration = 1000;

    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path outline = new Path();
    private final Path segment = new Path();
    private final PathMeasure measure = new PathMeasure();
    private float progress;
    private ValueAnimator animator;

    public FillableLoader(Context context) {
        this(context, null);
    }

    public FillableLoader(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(3 * density);
        // Fixed colours and width; the XML colour attributes the library's loader reads are
        // ignored.
        strokePaint.setColor(0xFF3F51B5);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(0xFF3F51B5);
    }

    public void setStrokeDrawingDuration(int ms) {
        strokeDrawingDuration = ms;
    }

    /** Starts (or restarts) drawing: the outline over the stroke duration, then the fill. */
    public void c() {
        if (animator != null) {
            animator.removeAllListeners();
            animator.cancel();
        }
        state = STROKING;
        progress = 0f;
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(Math.max(0, strokeDrawingDuration));
        animator.addUpdateListener(a -> {
            progress = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator a) {
                progress = 1f;
                // The fill appears in one frame, where the library's loader animates it over a
                // fill duration.
                state = FILLED;
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float inset = strokePaint.getStrokeWidth();
        RectF box = new RectF(getPaddingLeft() + inset, getPaddingTop() + inset,
                w - getPaddingRight() - inset, h - getPaddingBottom() - inset);
        float radius = Math.min(box.width(), box.height()) / 4;
        outline.reset();
        if (box.width() > 0 && box.height() > 0) {
            outline.addRoundRect(box, radius, radius, Path.Direction.CW);
        }
        measure.setPath(outline, true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (state == FILLED) {
            canvas.drawPath(outline, fillPaint);
            canvas.drawPath(outline, strokePaint);
        } else if (state == STROKING) {
            segment.reset();
            measure.getSegment(0, measure.getLength() * progress, segment, true);
            canvas.drawPath(segment, strokePaint);
        }
    }
}
