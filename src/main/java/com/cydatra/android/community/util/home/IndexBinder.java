/*
 * Builds views for the home index. Banner images go to the pager through BannerAdapter, channels
 * become text rows, and middle and bottom banners become image rows. Every view is tagged with its
 * item and sends its click to the screen's listener. Images start as a placeholder and are swapped
 * in when their Volley request returns.
 */
package com.cydatra.android.community.util.home;

import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.toolbox.ImageRequest;
import com.cydatra.android.community.R;
import com.cydatra.android.community.entity.ChannelItem;
import com.cydatra.android.community.entity.HomeItem;
import com.cydatra.android.community.net.VolleyManager;
import com.cydatra.android.community.util.StringUtils;
import com.cydatra.android.community.widget.BannerIndicatorView;
import com.cydatra.android.community.widget.MyViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Fills the old home's index tab: banners in the pager, the channels' grid and the middle and
 * bottom banners. Each view carries its item as tag and hands its click to the screen.
 */
public class IndexBinder {

	/**
	 * Ids for the middle and bottom banner images by position, which caps bindImages at six
	 * banners.
	 */
	private static final int[] BANNER_IDS = { R.id.banner1_iv, R.id.banner2_1_iv, R.id.banner2_2_iv,
			R.id.banner3_1_iv, R.id.banner3_2_iv, R.id.banner3_3_iv };

	public static void bindBanners(List<HomeItem> banners, MyViewPager pager, BannerAdapter adapter,
			View.OnClickListener activity) {
		List<View> views = new ArrayList<View>();
		// A null list hands the adapter an empty list, which empties the pager.
		if (banners != null) {
			for (HomeItem item : banners) {
				ImageView iv = image(pager, item.getImage());
				// Every banner shares one id; the listener tells them apart by the HomeItem in the
				// tag.
				iv.setId(R.id.item_index);
				iv.setTag(item);
				iv.setContentDescription(item.getTitle());
				iv.setOnClickListener(activity);
				views.add(iv);
			}
		}
		adapter.setViews(views);
	}

	public static void bindBannersWithIndicator(List<HomeItem> banners, MyViewPager pager,
			BannerAdapter adapter, final BannerIndicatorView indicator, ImageView indicatorIv,
			LinearLayout indicatorLayout, View.OnClickListener activity) {
		bindBanners(banners, pager, adapter, activity);
		// banners must not be null here, because its size sets the number of dots.
		indicator.show(indicatorLayout, indicatorIv, banners.size());
		// setOnPageChangeListener replaces any listener set before, so only this one moves the
		// dots.
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				indicator.select(position);
			}
		});
	}

	public static void bindChannels(List<ChannelItem> channels, LinearLayout layout,
			View.OnClickListener activity) {
		layout.removeAllViews();
		if (channels == null) {
			return;
		}
		for (ChannelItem item : channels) {
			TextView tv = new TextView(layout.getContext());
			// All channels share one id; the tag holds which ChannelItem was clicked.
			tv.setId(R.id.item_nine_grid);
			tv.setText(item.getTitle());
			tv.setPadding(12, 12, 12, 12);
			tv.setTag(item);
			tv.setOnClickListener(activity);
			layout.addView(tv);
		}
	}

	/** The bottom banners, one a row. */
	public static void bindBottomBanners(List<HomeItem> banners, LinearLayout layout,
			View.OnClickListener activity) {
		bindImages(banners, layout, activity);
	}

	/** The middle banners, one a row. */
	public static void bindMiddleBanners(List<HomeItem> banners, LinearLayout layout,
			View.OnClickListener activity) {
		// Builds the same rows as bindBottomBanners; only the target layout differs.
		bindImages(banners, layout, activity);
	}

	private static void bindImages(List<HomeItem> banners, LinearLayout layout,
			View.OnClickListener activity) {
		layout.removeAllViews();
		if (banners == null) {
			return;
		}
		// Both bounds apply, so eight banners give six views.
		for (int i = 0; i < banners.size() && i < BANNER_IDS.length; i++) {
			ImageView iv = image(layout, banners.get(i).getImage());
			iv.setId(BANNER_IDS[i]);
			iv.setTag(banners.get(i));
			iv.setContentDescription(banners.get(i).getTitle());
			iv.setOnClickListener(activity);
			layout.addView(iv);
		}
	}

	/** An image view showing the placeholder until the picture at the URL has loaded. */
	static ImageView image(View parent, String url) {
		final ImageView iv = new ImageView(parent.getContext());
		iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// The placeholder stays if the URL is blank or the request fails, because the error
		// listener is null.
		iv.setImageResource(R.drawable.default_top_category);
		if (!StringUtils.isBlank(url)) {
			// Width and height 0 ask Volley for the picture at full size. RGB_565 uses two bytes a
			// pixel instead of four.
			VolleyManager.addRequest(new ImageRequest(url, new Response.Listener<Bitmap>() {
				@Override
				public void onResponse(Bitmap bitmap) {
					// Volley delivers the response on the main thread, so the view is set
					// directly.
					iv.setImageBitmap(bitmap);
				}
			}, 0, 0, Bitmap.Config.RGB_565, null), parent.getContext());
		}
		return iv;
	}
}
