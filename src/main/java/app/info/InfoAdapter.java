/*
 * Supplies a RecyclerView with one card per entry of the info_array resource. Each title is run
 * through MediaUtils.decodeIfEnabled, and each card is tagged with the matching entry of
 * info_array_link. Binding attaches an InfoLinkListener, which reads that tag back to open the
 * link and then animates the card.
 */
package app.info;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.media.MediaUtils;

import com.valrimex.main.MyApplication;
import com.valrimex.main.R;

public class InfoAdapter extends RecyclerView.Adapter {

	/* member variables */
	public String titles[];
	/**
	 * Indexed by the same position as titles in onBindViewHolder, so it needs at least as many
	 * entries as info_array has titles.
	 */
	public final String links[] = MyApplication.getAppContext().getResources().getStringArray(R.array.info_array_link);
	public Context context;

	public InfoAdapter(Context context) {
        String[] temp = MyApplication.getAppContext().getResources().getStringArray(R.array.info_array);

        // decode if needed
        for (int i = 0; i < temp.length; i++) {
            // Decodes in place, so titles then refers to this same array of decoded strings.
            temp[i] = MediaUtils.decodeIfEnabled(temp[i]);
            titles = temp;
        }

        this.context = context;
	}





	/* custom view holder */
	public  class InfoViewHolder extends RecyclerView.ViewHolder {
		public TextView titleView;
		public View cardView;

		public InfoViewHolder(View view) {
			super(view);
			titleView = view.findViewById(R.id.tv1);
			cardView = view.findViewById(R.id.info_card_item);
		}
	}





	/* adapter overrides */

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext())
			.inflate(R.layout.card_info, parent, false);
		return new InfoViewHolder(v);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		InfoViewHolder infoHolder = (InfoViewHolder) holder;

		infoHolder.titleView.setText(titles[position]);
		// The tag carries the link to InfoLinkListener, which reads it back from the clicked card
		// view.
		infoHolder.cardView.setTag(links[position]);

        // link listener
		infoHolder.cardView.setOnClickListener(new InfoLinkListener(this, infoHolder));
	}

	@Override
	public int getItemCount() {
		return titles.length;
	}



}
