/* Stand-in for the dynamic-seekbar library: a SeekBar with an info text shown above its thumb. */
package vn.nms.dynamic_seekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public class DynamicSeekBarView extends LinearLayout {
    public final TextView infoText;
    public final SeekBar seekBar;
    public SeekBar.OnSeekBarChangeListener listener;

    public DynamicSeekBarView(Context context) {
        this(context, null);
    }

    public DynamicSeekBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        infoText = new TextView(context);
        infoText.setGravity(Gravity.CENTER);
        seekBar = new SeekBar(context);
        addView(infoText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(seekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setSeekBarChangeListener(SeekBar.OnSeekBarChangeListener l) {
        listener = l;
        seekBar.setOnSeekBarChangeListener(l);
    }

    public void setMax(int max) {
        seekBar.setMax(max);
    }

    public void setProgress(int progress) {
        seekBar.setProgress(progress);
    }

    /** Shows the text for the given progress, moved over the thumb's position once laid out. */
    public void c(String text, int progress) {
        infoText.setText(text);
        int track = seekBar.getWidth() - seekBar.getPaddingLeft() - seekBar.getPaddingRight();
        int max = seekBar.getMax();
        if (track > 0 && max > 0) {
            float thumbX = seekBar.getLeft() + seekBar.getPaddingLeft() + track * (float) progress / max;
            infoText.setTranslationX(thumbX - infoText.getLeft() - infoText.getWidth() / 2f);
        }
    }
}
