/*
 * Clears both layouts, then adds the first channel as an image in the gallery and every later
 * channel as a text row. Each view gets its channel as a tag and the screen's click listener.
 */
package com.cydatra.android.community.util.home;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydatra.android.community.R;
import com.cydatra.android.community.entity.ChannelItem;

import java.util.List;

/**
 * Fills the discover tab: the first channel as the top picture, the others as rows below. Both
 * keep their channel under the bottom view's tag key, where the screen reads it.
 */
public class DiscoverBinder {

	public static void bind(List<ChannelItem> channels, LinearLayout gallery, LinearLayout itemLayout,
			View.OnClickListener activity) {
		gallery.removeAllViews();
		itemLayout.removeAllViews();
		// A null list leaves both layouts empty, as does an empty one.
		if (channels == null) {
			return;
		}
		for (int i = 0; i < channels.size(); i++) {
			ChannelItem item = channels.get(i);
			View view;
			if (i == 0) {
				// IndexBinder.image shows a placeholder until the picture's request returns.
				ImageView iv = IndexBinder.image(gallery, item.getImage());
				iv.setId(R.id.home_fragment_discover_channel_top);
				iv.setContentDescription(item.getTitle());
				gallery.addView(iv);
				view = iv;
			} else {
				TextView tv = new TextView(itemLayout.getContext());
				tv.setId(R.id.home_fragment_discover_channel_bottom);
				tv.setText(item.getTitle());
				tv.setPadding(12, 12, 12, 12);
				itemLayout.addView(tv);
				view = tv;
			}
			// The tag key is the bottom id even on the top image, so one lookup serves both kinds.
			// The top image's own id lets the listener tell it apart.
			view.setTag(R.id.home_fragment_discover_channel_bottom, item);
			view.setOnClickListener(activity);
		}
	}
}
