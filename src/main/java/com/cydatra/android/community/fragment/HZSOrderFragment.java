/*
 * Shows a grid of partner stores fetched as JSON and opens a store's action URL when its cell is
 * tapped. Each time the fragment's view is created, the store list is requested again. A
 * successful response replaces mList, and the adapter then redraws the grid from it. The root view
 * is cached and reused across view recreations, so injection and adapter binding happen only once.
 */
package com.cydatra.android.community.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView.LayoutParams;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.cydatra.android.community.R;
import com.cydatra.android.community.app.BaseActivity;
import com.cydatra.android.community.app.GlobalApplication;
import com.cydatra.android.community.util.CommonUtils;
import com.cydatra.android.community.util.LoadingDialogs;
import com.cydatra.android.community.net.JsonRequest;
import com.cydatra.android.community.model.ThirdOrderItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HZSOrderFragment extends Fragment {

	@ViewInject(R.id.gv_third_list)
	private GridView gv_third_list;

	/**
	 * Cover view over which the merged loading indicator is shown while initdata's request is
	 * pending.
	 */
	@ViewInject(R.id.order_third_cover)
	private View order_third_cover;

	BitmapUtils bitmapUtils;

	BitmapDisplayConfig bitmapDisplayConfig;

	/**
	 * Replaced whole on each successful response, never appended to; the adapter reads this field
	 * on every call, so reassigning it and notifying is enough.
	 */
	List<ThirdOrderItem> mList = new ArrayList<ThirdOrderItem>();

	MyAdapter mAdapter = new MyAdapter();

	private BaseActivity hostActivity;
	
	/**
	 * Only closes the process dialog on failure, so the grid keeps whatever list it already
	 * showed.
	 */
	private ErrorListener getErrorListener() {
		return new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				LoadingDialogs.dismissProcessDialog();
			}
		};
	}

	/**
	 * Kept across onCreateView calls so the inflated layout and its injected fields are reused.
	 */
	private View mRootView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		bitmapUtils = new BitmapUtils(GlobalApplication.getInstance());
		bitmapDisplayConfig = new BitmapDisplayConfig();
		Drawable loadFailedDrawable = GlobalApplication.getInstance().getResources()
				.getDrawable(R.drawable.default_order_logo);
		bitmapDisplayConfig.setLoadFailedDrawable(loadFailedDrawable);
		if (hostActivity == null) {
			hostActivity = (BaseActivity) getActivity();
		}
		// inject must run before setAdapter, because gv_third_list stays null until ViewUtils
		// fills it from mRootView.
		if (mRootView == null) {
			mRootView = View.inflate(getActivity(),
					R.layout.fragment_order_third, null);
			// 注入view和事件
			ViewUtils.inject(this, mRootView);
			// 绑定数据
			gv_third_list.setAdapter(mAdapter);
		} else {
			// A view can have only one parent, so the cached root is detached from its previous
			// container before being returned again.
			ViewGroup parent = (ViewGroup) mRootView.getParent();
			if (parent != null) {
				parent.removeView(mRootView);
			}
		}
		// Runs on every view creation, not only the first, so returning to the fragment reloads
		// the stores.
		initdata();

		return mRootView;

	}

	/**
	 * Posts with an empty parameter map and sends through the host activity without its own
	 * loading UI, using the cover-based loading instead.
	 */
	private void initdata() {
		JsonRequest jsonPostRequest = new JsonRequest(
				"https://api.example/store/thirdStoreOrders",
				new Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						LoadingDialogs.dismissProcessDialog();
						String code = response.optString("code");
						// Only a "SUCCESS" code updates the list; any other code leaves the
						// current items and just closes the dialog.
						if ("SUCCESS".equals(code)) {
							JSONObject data = response.optJSONObject("data");

							JSONArray storeArr = data.optJSONArray("stores");
							Gson gson = new Gson();
							mList = gson.fromJson(
									storeArr.toString(),
									new TypeToken<List<ThirdOrderItem>>() {
									}.getType());
							mAdapter.notifyDataSetChanged();
						}
					}

				}, getErrorListener(), new HashMap<String, Object>());
		// Shown before sending, so the dismiss in either the success or the error listener closes
		// it.
		LoadingDialogs.showMergedLoading(getActivity(), order_third_cover);
		BaseActivity baseActivity = (BaseActivity) getActivity();
		baseActivity.sendRequestSilently(jsonPostRequest);
	}
	
	/**
	 * Same request as initdata, but it relies on the host activity's loading state and error
	 * listener and sends with sendRequest instead of sendRequestSilently.
	 */
	private void initDataWithHostLoading(final Runnable callback) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		JsonRequest jsonPostRequest = new JsonRequest(
				"https://api.example/store/thirdStoreOrders",
				new Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						((BaseActivity) getActivity()).hideLoading();
						String code = response.optString("code");
						if ("SUCCESS".equals(code)) {
							JSONObject data = response.optJSONObject("data");

							JSONArray storeArr = data.optJSONArray("stores");
							Gson gson = new Gson();
							mList = gson.fromJson(
									storeArr.toString(),
									new TypeToken<List<ThirdOrderItem>>() {
									}.getType());
							mAdapter.notifyDataSetChanged();
						}
					}

				}, ((BaseActivity) getActivity()).createErrorListener(), params);
		BaseActivity baseActivity = (BaseActivity) getActivity();
		baseActivity.sendRequest(jsonPostRequest);

	}

	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Items have no ids of their own, so the position serves as the id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder = null;
			// A new cell is inflated only when there is no recycled view; its child lookups are
			// cached in a Holder stored as the view's tag.
			if (convertView == null) {
				holder = new Holder();
				convertView = View.inflate(getActivity(),
						R.layout.third_order_item, null);

				holder.logo = (ImageView) convertView
						.findViewById(R.id.logo_third_order);

				holder.storeName = (TextView) convertView
						.findViewById(R.id.tv_store_name);

				holder.storeDescription = (TextView) convertView
						.findViewById(R.id.tv_store_description);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			ThirdOrderItem item = mList.get(position);

			// A recycled cell may still show another store's logo, so an empty or null URL sets
			// the default image explicitly. A failed download falls back to the same drawable
			// through bitmapDisplayConfig.
			if (!TextUtils.isEmpty(item.getStoreLogoUrl())) {
				bitmapUtils
						.display(holder.logo, item.getStoreLogoUrl(),
								bitmapDisplayConfig);
			} else {
				holder.logo.setImageResource(R.drawable.default_order_logo);
			}

			holder.storeName.setText(item.getStoreName());

			holder.storeDescription.setText(item.getDescription());

			// Every cell fills the column width with a fixed height of 85 dp, which CommonUtils
			// converts to pixels for the current screen.
			convertView.setLayoutParams(new LayoutParams(
					LayoutParams.MATCH_PARENT, CommonUtils.dipToPx(
							getActivity(), 85.0F)));

			return convertView;
		}

	}

	/**
	 * Records a click statistic titled with the store name, then passes the store name, its action
	 * URL and extras marking H5 access to CommonUtils.handleUrl.
	 */
	@OnItemClick(R.id.gv_third_list)
	public void itemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Map<String, String> statistics = new HashMap<String, String>();
		statistics.put("_title",
				"点击合作商订单:" + mList.get(position).getStoreName());
		CommonUtils.sendStatistics(statistics);
		HashMap<String, Object> extarMap = new HashMap<String, Object>();
		extarMap.put("accessType", "H5");
		extarMap.put("singleTitle", mList.get(position).getStoreName());
		CommonUtils.handleUrl(mList.get(position).getStoreName(), mList
				.get(position).getActionUrl(), getActivity(), extarMap);
	}

	/**
	 * Caches the three child views of a cell so getView does not search for them again when
	 * reusing the cell.
	 */
	class Holder {
		public TextView storeName;
		public TextView storeDescription;
		public ImageView logo;
	}
}
