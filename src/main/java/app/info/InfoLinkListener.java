/*
 * Handles a click on an info card by opening the card's tagged link with the adapter's context. It
 * then replays an entry animation on the holder's card view, which is the same view the listener
 * is set on.
 */
package app.info;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.animation.TranslateAnimation;

public class InfoLinkListener implements View.OnClickListener {
    public final InfoAdapter adapter;
    public final InfoAdapter.InfoViewHolder holder;

    public InfoLinkListener(InfoAdapter adapter, InfoAdapter.InfoViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        String tag = (String) v.getTag();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(tag));
        adapter.context.startActivity(intent);

        // animation: show the card and slide it up from below into place
        View card = holder.cardView;
        card.setVisibility(View.VISIBLE);
        // Starts two card heights below its place, so a 120 px card begins 240 px down, and
        // fill-after holds the final position.
        TranslateAnimation trans = new TranslateAnimation(
            0, 0,
            card.getHeight() * 2, 0);
        trans.setDuration(500);
        trans.setFillAfter(true);
        card.startAnimation(trans);
    }

}
