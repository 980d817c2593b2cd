/*
 * Shows three link buttons above a list of info cards built by InfoAdapter, plus a hidden panel
 * that is toggled by clicking the list. onViewCreated stores the root view and wires up the
 * buttons, the list and the panel. onResume then replays a staggered scale animation on the same
 * buttons and relies on rootView already being set. Each button keeps its link in its tag, and the
 * fragment's own onClick opens that tag as a URI.
 */
package app.info;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.media.MediaUtils;

import com.valrimex.main.R;

public class InfoFragment extends Fragment implements View.OnClickListener {

    public View rootView;
    public RecyclerView recyclerView;
    public InfoAdapter adapter;
    public View hiddenPanel;









    /* life cycle */

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        // animation
		final int[] resIds = {R.id.info_btn1, R.id.info_btn2, R.id.info_btn3};
        final long DELAY = 200;
        long delay = 0;
        for (int resId : resIds) {
            // A fresh Animation is loaded per button because the start offsets differ: the three
            // buttons begin at 0, 200 and 400 ms.
            final Animation scale = AnimationUtils.loadAnimation(getContext(), R.anim.scale_out);
            scale.setStartOffset(delay);
            Button myButton = rootView.findViewById(resId);
            myButton.startAnimation(scale);
            delay += DELAY;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_info, container, false);
    }



    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        rootView = view;
        recyclerView = view.findViewById(R.id.info_rv);

        /* set up 3 buttons */
        int[] resIds = {R.id.info_btn1, R.id.info_btn2, R.id.info_btn3};
        // Paired by index with resIds and links, and each title goes through
        // MediaUtils.decodeIfEnabled before it is displayed.
        String[] titles = {"範例書房\n網站", "範例社團\n網站", "範例組織\n網站"};
        String[] links = {"https://books.sample.example", "https://www.sample.example", "https://foundation.sample.example"};
        int i = 0;
        for (int resId : resIds) {
            Button b = rootView.findViewById(resId);
            // All three buttons share this fragment's onClick, which tells them apart only by the
            // tag set below.
            b.setOnClickListener(this);

            // set title
            b.setText(MediaUtils.decodeIfEnabled(titles[i]));

            // link
            b.setTag(links[i]);

            i++;
        }






        adapter = new InfoAdapter(getActivity());

        // employ adapter and show
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Fixed size tells RecyclerView that item changes will not resize the list itself, so it
        // can skip a full relayout.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setFocusable(false);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // hidden panel
        hiddenPanel = rootView.findViewById(R.id.hidden_panel);
        recyclerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Chooses the animation from the current state. A hidden panel slides in with
				// bottom_up and becomes VISIBLE, while a shown one plays bottom_down and becomes
				// GONE, so repeated clicks alternate.
				boolean isVisible = hiddenPanel.getVisibility() == View.VISIBLE;
				if (!isVisible) {
					Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.bottom_up);
					hiddenPanel.startAnimation(animation);
				} else {
					Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.bottom_down);
					hiddenPanel.startAnimation(animation);
				}

				hiddenPanel.setVisibility(isVisible ? View.GONE : View.VISIBLE);
			}
		});
    }







    @Override
    public void onClick(View v) {
        // The tag is the link string set in onViewCreated, and ACTION_VIEW hands the parsed URI to
        // whatever app handles it.
        String tag = (String) v.getTag();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(tag));
        getContext().startActivity(intent);
    }
}
