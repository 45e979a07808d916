/*
 * Builds the home page's top category grid: two rows of four cells filled from the list given
 * through setmList, plus one expandable sub-category panel per row. Tapping a category or
 * sub-category calls search, which posts the category code and the session's community code to a
 * store-count endpoint. The listener from responseListener then opens an empty-store screen, a
 * single store's page or a store list, depending on the count. showSubExpandableWindow opens or
 * closes a panel after a 200 ms Handler delay, keeping the open cell in selectedId and its
 * triangle in currentTriangle, and a local broadcast handled by MyReceiver closes both panels. The
 * root view is inflated and filled once and reused on later onCreateView calls.
 */
package com.cydatra.android.community.fragment;

import android.animation.LayoutTransition;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response.Listener;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.cydatra.android.community.R;
import com.cydatra.android.community.activity.ErrorActivity;
import com.cydatra.android.community.app.BaseActivity;
import com.cydatra.android.community.app.GlobalApplication;
import com.cydatra.android.community.net.JsonRequest;
import com.cydatra.android.community.model.CategorisInfo.Data.Category;
import com.cydatra.android.community.model.CategorisInfo.Data.Category.SubCategory;
import com.cydatra.android.community.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 首页顶部分类
 */
@SuppressLint("ResourceAsColor")
public class HomeTopPagerFragment extends Fragment {

	public static final String TAG = "HomeTopPagerFragment";

	@ViewInject(R.id.ll_first)
	private LinearLayout ll_first;
	@ViewInject(R.id.ll_container)
	private LinearLayout ll_container;
	private ViewGroup mRootView;
	private MyReceiver myReceiver;

	/**
	 * Read by initData only when the root view is first built, so it must be set through setmList
	 * before the first onCreateView; a later change does not rebuild the cells.
	 */
	private List<Category> mList;
	private int[] deviceWHs;

	/**
	 * Created with the fragment on the thread that builds it, so the delayed show/hide tasks
	 * posted here run on that thread's looper.
	 */
	private Handler mHandler = new Handler();

	private int startX;
	private int moveX;
	private int x = 1;
	@ViewInject(R.id.ll_second)
	private LinearLayout ll_second;

	private BitmapUtils bitmapUtils;
	private BitmapDisplayConfig bitmapDisplayConfig;

	private LocalBroadcastManager lbm;

	/**
	 * Position (0 to 7) of the cell whose panel is open, or -1 when none is open; a second tap on
	 * the same position closes the panel instead of reopening it.
	 */
	int selectedId = -1;
	/**
	 * Triangle marker of the last cell opened, hidden again when another cell is opened or the
	 * broadcast closes the panels.
	 */
	ImageView currentTriangle;

	@ViewInject(R.id.ll_expandable_first)
	LinearLayout ll_expandable_first;

	@ViewInject(R.id.ll_expandable_second)
	LinearLayout ll_expandable_second;

	/**
	 * 装配分类的视图： 图标 + 分类名
	 * 
	 * 前4个在第一行，第5到第8个在第二行
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint("ResourceAsColor")
	private void fillData(final List<Category> list) {
		// With no categories, no cells are added at all, rather than eight blank ones.
		if (list == null || list.size() == 0)
			return;

		// There are always four cells per row, even for shorter lists. Cells past the end of the
		// list keep the layout's own image and no text, and do nothing when tapped. Width 0 with
		// weight 1 splits each row evenly.
		for (int i = 0; i < 4; i++) {
			final int index = i;
			View view = View.inflate(getActivity(), R.layout.item_top_category_top, null);
			ImageView iv_logo = (ImageView) view.findViewById(R.id.iv_logo);
			TextView tv_category = (TextView) view.findViewById(R.id.tv_category);

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
			params.weight = 1;
			Category category = null;
			if (i < list.size()) {
				category = list.get(i);
				iv_logo.setImageResource(R.drawable.default_top_category);
			}
			if (category != null) {
				if (!TextUtils.isEmpty(category.logoUrl)) {
					bitmapUtils.display(iv_logo, category.logoUrl, bitmapDisplayConfig);
				}
				tv_category.setText(category.name);
				// The listener looks the category up again by index in the same list when tapped,
				// so it acts on whatever that list holds at tap time.
				view.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// 打开相应的页面
						Category category = list.get(index);
						search(category.id, category.name, category.actionUrl, category.categoryType);
					}

				});
			}

			view.setTag(i);

			ll_first.addView(view, params);
		}

		// Cells 4 to 7 use a different item layout and go into the second row; a list of 6 fills
		// two of these cells and leaves two blank.
		for (int i = 4; i < 8; i++) {

			final int index = i;
			View view = View.inflate(getActivity(), R.layout.item_top_category, null);
			ImageView iv_logo = (ImageView) view.findViewById(R.id.iv_logo);
			TextView tv_category = (TextView) view.findViewById(R.id.tv_category);

			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
			params.weight = 1;
			Category category = null;
			if (i < list.size()) {
				category = list.get(i);
				iv_logo.setImageResource(R.drawable.default_top_category);
			}
			if (category != null) {
				if (!TextUtils.isEmpty(category.logoUrl)) {
					bitmapUtils.display(iv_logo, category.logoUrl, bitmapDisplayConfig);
				}

				tv_category.setText(category.name);
				view.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// 打开相应的页面
						Category category = list.get(index);
						search(category.id, category.name, category.actionUrl, category.categoryType);
					}

				});
			}

			view.setTag(i);

			ll_second.addView(view, params);
		}

	}

	/**
	 * 装配二级分类
	 */
	@SuppressLint("ResourceAsColor")
	final void fillDataForSubcategory(final Category parentCategory, LinearLayout ll_expandable_container) {

		// The panel is shared by all four cells of a row, so the previous cell's sub-categories
		// are cleared before the new strip is added.
		ll_expandable_container.removeAllViews();

		View customSubCategoryView = View.inflate(getActivity(), R.layout.subcategory_expandable, null);

		LinearLayout ll_sv_horizontal_container = (LinearLayout) customSubCategoryView.findViewById(R.id.ll_sv_horizontal_container);

		ArrayList<SubCategory> subCategories = parentCategory.subCategories;

		// An empty sub-category list still adds the strip, just with no entries.
		for (int i = 0; i < subCategories.size(); i++) {
			final SubCategory category = subCategories.get(i);
			TextView tv_subcategory = new TextView(getActivity());
			tv_subcategory.setGravity(Gravity.CENTER);

			LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			// One twelfth of deviceWHs[0] is used as the gap; for 1080 that is 90 px. Only the
			// first entry gets a left margin, so each gap, including both ends of the strip, is
			// the same 90 px.
			int px = deviceWHs[0] / 12;
			if (i == 0)
				parms.setMargins(px, 0, px, 0);
			else
				parms.setMargins(0, 0, px, 0);

			tv_subcategory.setText(subCategories.get(i).name);
			tv_subcategory.setTextSize(13);
			tv_subcategory.setTextColor(getResources().getColor(R.color.category_text_color));

			tv_subcategory.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// 搜索二级类目
					search(category.id, category.name, category.actionUrl, category.categoryType);
				}

			});

			ll_sv_horizontal_container.addView(tv_subcategory, parms);
		}

		ll_expandable_container.addView(customSubCategoryView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

	}

	@SuppressWarnings("rawtypes")
	private void handleDelayedShowOrHideExpandableTask(Runnable task, long delayMillis) {
		// The task runs after the delay, not at once, so selectedId and the panel visibility
		// change only when it runs; two quick taps post two tasks that run in order.
		mHandler.postDelayed(task, delayMillis);
	}

	private void initData() {
		// 填充数据
		mList = getmList();
		// fillData returns without adding cells if getmList() is still null here.
		fillData(mList);
	}

	/**
	 * 根据服务商数量 生成不同的action
	 */
	private Listener<JSONObject> responseListener(final String _title, final String url, final String categoryCode,
			final String categoryType) {
		// The listener first hides the loading indicator, then shows a toast when code is "ERROR".
		// When data is missing or empty, it does nothing more.
		return new Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				((BaseActivity) getActivity()).hideLoading();

				// ERROR
				if ("ERROR".equals(response.optString("code"))) {
					CommonUtils.showToastText(getActivity(), response.optString("message"));

				} else {
					JSONObject data = response.optJSONObject("data");
					if (!CommonUtils.isJsonObjectEmpty(data)) {

						// optInt gives 0 when storeCount is absent, so a reply without it takes
						// the empty-store path. Any value other than 0 or 1, negatives included,
						// takes the list path.
						int storeCount = data.optInt("storeCount");

						// 没有服务商
						if (storeCount == 0) {
							Intent intent = new Intent(getActivity(), ErrorActivity.class);
							intent.putExtra("EXTRA_KEY_TYPE", "emptyStore");
							intent.putExtra("EXTRA_KEY_TITLE", _title);
							if ("RETAIL".equals(categoryType))
								intent.putExtra("EXTRA_KEY_SHOW_SHOPCART", true);
							((BaseActivity) getActivity()).startActivity(intent);
						}
						// 1个服务商
						else if (storeCount == 1) {
							// With one store, the reply's actionUrl is preferred when it is not
							// blank, and the caller's url is the fallback. accessType, the reply's
							// actionName as singleTitle and a showLoading flag are added to the
							// params for that case.
							Map<String, Object> params = new HashMap<String, Object>();
							params.put("accessType", data.optString("accessType") + "");
							params.put("categoryCode", categoryCode);
							params.put("categoryType", categoryType);
							params.put("showLoading", true);
							params.put("singleTitle", data.optString("actionName"));
							if (!CommonUtils.isBlankString(data.optString("actionUrl"))) {
								// 跳转到服务商详情
								CommonUtils.handleUrl(_title, data.optString("actionUrl"), getActivity(), params);
							} else {
								// 1个服务商 跳转到与服务商详情一样的列表
								CommonUtils.handleUrl(_title, url, getActivity(), params);
							}
						} else {
							// The list case passes only the category code and type on to handleUrl
							// with the caller's url.
							Map<String, Object> params = new HashMap<String, Object>();
							params.put("categoryCode", categoryCode);
							params.put("categoryType", categoryType);
							// 多个服务商 跳转到服务商列表
							CommonUtils.handleUrl(_title, url, getActivity(), params);
						}

					}
				}
			}
		};
	}

	/**
	 * 搜索默认2级类目
	 */
	final void search(String categoryCode, final String _title, final String url, final String categoryType) {

		Map<String, String> params = new HashMap<String, String>();

		// Needs the host activity to be a BaseActivity with a user session; the response is routed
		// by the listener built for this title, url and category.
		params.put("communityCode", ((BaseActivity) getActivity()).getUserSession().getCommunityCode());
		params.put("subCategoryId", categoryCode);

		((BaseActivity) getActivity()).sendRequestWithProgress(new JsonRequest("http://api.example/store/storeCount", responseListener(_title, url,
				categoryCode, categoryType), ((BaseActivity) getActivity()).createErrorListener(), params));

	}

	/**
	 * 列表 - 显示默认2级类目窗口
	 */
	private void showSubExpandableWindow(final Category parentCategory, final int flag) {

		// Cells are found by the Integer tag set in fillData, so flag must match a cell's position
		// inside ll_container.
		final ImageView iv_triangle = (ImageView) ll_container.findViewWithTag(flag).findViewById(R.id.iv_triangle);

		Map<String, String> values = new HashMap<String, String>();
		values.put("_title", "一级类目-" + parentCategory.name);
		//带参数统计
		CommonUtils.sendStatistics(values);
		
		// Positions 0 to 3 belong to the first row's panel and 4 to 7 to the second's; opening one
		// row's panel hides the other's, so at most one is visible.
		if (flag < 4) {
			// pos:0,1,2,3

			if (selectedId == flag) {
				// 隐藏第一行
				// 此次点击的是与上一次相同Cate, 第一行已经展开

				handleDelayedShowOrHideExpandableTask(new Runnable() {

					@Override
					public void run() {
						ll_expandable_first.setVisibility(View.GONE);
						// Resetting to -1 makes the next tap on this cell open the panel again.
						selectedId = -1;
						iv_triangle.setVisibility(View.GONE);
					}

				}, 200);

			} else {
				// 隐藏第二行, 展开第一行
				handleDelayedShowOrHideExpandableTask(new Runnable() {

					@Override
					public void run() {

						// 展开第一行
						ll_expandable_second.setVisibility(View.GONE);
						// The old triangle becomes INVISIBLE (keeping its space) before the new
						// cell's triangle is shown, so only one marker is visible.
						selectedId = flag;
						if (currentTriangle != null)
							currentTriangle.setVisibility(View.INVISIBLE);

						currentTriangle = iv_triangle;
						fillDataForSubcategory(parentCategory, ll_expandable_first);
						iv_triangle.setVisibility(View.VISIBLE);
						ll_expandable_first.setVisibility(View.VISIBLE);
					}

				}, 200);

			}

		} else {

			// 4,5,6,7
			// 若第二行展开 则隐藏
			if (selectedId == flag) {
				handleDelayedShowOrHideExpandableTask(new Runnable() {

					@Override
					public void run() {
						ll_expandable_second.setVisibility(View.GONE);
						selectedId = -1;
						iv_triangle.setVisibility(View.GONE);
					}

				}, 200);
			} else {
				handleDelayedShowOrHideExpandableTask(new Runnable() {

					@Override
					public void run() {
						// 隐藏第一行, 展开第二行
						ll_expandable_first.setVisibility(View.GONE);
						selectedId = flag;// 保存当前的(在第几个条目下的三角形被点击触发)
						if (currentTriangle != null)
							currentTriangle.setVisibility(View.INVISIBLE);
						currentTriangle = iv_triangle;
						iv_triangle.setVisibility(View.VISIBLE);

						fillDataForSubcategory(parentCategory, ll_expandable_second);

						ll_expandable_second.setVisibility(View.VISIBLE);

					}

				}, 200);

			}

		}
	}

	public List<Category> getmList() {
		return mList;
	}

	public void setmList(List<Category> mList) {
		this.mList = mList;
	}

	/**
	 * 点击分类后显示对应的二级类目窗口
	 * 
	 * @param flag
	 * @param subCateList
	 */
	protected void handleItemClick(final int flag, List<Category> subCateList) {

		// Positions past the end of the list are ignored, matching the blank cells that fillData
		// leaves without a click listener.
		if (flag < subCateList.size()) {
			// 被点击的一级类目
			Category parentCategory = subCateList.get(flag);
			if (parentCategory != null) {
				showSubExpandableWindow(parentCategory, flag);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Recreated on every onCreateView. A failed logo load shows default_top_category, the same
		// placeholder fillData sets before loading.
		bitmapUtils = new BitmapUtils(GlobalApplication.getInstance());

		bitmapDisplayConfig = new BitmapDisplayConfig();
		Drawable loadingImg = getResources().getDrawable(R.drawable.default_top_category);
		bitmapDisplayConfig.setLoadFailedDrawable(loadingImg);

		// The view, the injected fields, the receiver and the cells are set up only on the first
		// call. Later calls detach the cached view from its old parent so it can be returned and
		// attached again.
		if (mRootView == null) {

			mRootView = (ViewGroup) View.inflate(getActivity(), R.layout.fragment_home_top_pager, null);
			ViewUtils.inject(this, mRootView);

			LayoutTransition mTransitioner = new LayoutTransition();
			// With no CHANGE_DISAPPEARING animator, siblings move without animation when a child
			// disappears. CHANGE_APPEARING gets 300 ms.
			mTransitioner.setAnimator(LayoutTransition.CHANGE_DISAPPEARING, null);
			mTransitioner.setDuration(LayoutTransition.CHANGE_APPEARING, 300);

			mRootView.setLayoutTransition(mTransitioner);

			deviceWHs = CommonUtils.getScreenSize(getActivity());
			lbm = LocalBroadcastManager.getInstance(getActivity());
			myReceiver = new MyReceiver();
			IntentFilter filter = new IntentFilter(IndexFragment.closeExpandlable);
			lbm.registerReceiver(myReceiver, filter);
			initData();
		} else if (mRootView.getParent() != null) {
			((ViewGroup) mRootView.getParent()).removeView(mRootView);
		}
		return mRootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Matches the single registration made when the root view was first built.
		lbm.unregisterReceiver(myReceiver);
	}

	/**
	 * Handles taps on the panels themselves, not on their sub-category entries, by showing a toast
	 * of "1" or "2".
	 */
	@OnClick({ R.id.ll_expandable_first, R.id.ll_expandable_second })
	public void clickEvent(View view) {
		switch (view.getId()) {
		case R.id.ll_expandable_first:
			CommonUtils.showToastText(getActivity(), "1");
			break;

		case R.id.ll_expandable_second:
			CommonUtils.showToastText(getActivity(), "2");
			break;

		default:
			break;
		}
	}

	/**
	 * Registered for IndexFragment.closeExpandlable. On each broadcast it hides both panels;
	 * selectedId is reset only when a triangle has been shown before.
	 */
	class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// 关闭二级
			ll_expandable_first.setVisibility(View.GONE);
			ll_expandable_second.setVisibility(View.GONE);
			if (currentTriangle != null) {
				currentTriangle.setVisibility(View.INVISIBLE);
				selectedId = -1;
			}

		}
	}

}
