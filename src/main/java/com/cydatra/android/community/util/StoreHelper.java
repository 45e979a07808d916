/*
 * Fills store detail layouts with plain text rows, clearing each layout first so a repeat call
 * replaces its rows rather than appending. It also starts the comment screen and records collect
 * or cancel operations in the collect DAO, keyed by user code and store code.
 */
package com.cydatra.android.community.util;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cydatra.android.community.activity.CommentActivity;
import com.cydatra.android.community.app.BaseActivity;
import com.cydatra.android.community.db.CacheManager;
import com.cydatra.android.community.db.StoreCollectDao;
import com.cydatra.android.community.model.Comment;
import com.cydatra.android.community.model.NStore;
import com.cydatra.android.community.model.PriceDetail;
import com.cydatra.android.community.model.StoreCollect;
import com.cydatra.android.community.session.UserSession;

import java.util.List;

/**
 * The store detail's parts: its comments, hours and prices as rows, the comment screen and the
 * user's collect ("置顶") of the store, kept in StoreCollectDao.
 */
public class StoreHelper {

	/**
	 * One row a comment from index start on; a preview shows at most three.
	 */
	public static void showComments(List<Comment> comments, LinearLayout layout, boolean preview,
			int start, Activity activity) {
		layout.removeAllViews();
		// With preview, 10 comments and start 2, end is 5, so rows 2 to 4 show. Without preview,
		// every comment from start on shows. A start at or past end shows nothing.
		int end = preview ? Math.min(comments.size(), start + 3) : comments.size();
		for (int i = start; i < end; i++) {
			Comment comment = comments.get(i);
			// A null user name prints as "null", since only the date and content pass through
			// nullToEmpty.
			addRow(layout, comment.getUserName() + "  " + StringUtils.nullToEmpty(comment.getCommentDate())
					+ "\n" + StringUtils.nullToEmpty(comment.getContent()), activity);
		}
	}

	/**
	 * The store's hours as a row; with no hours the layout is hidden.
	 */
	public static void showOpenTime(NStore store, LinearLayout layout, Activity activity) {
		layout.removeAllViews();
		if (StringUtils.isBlank(store.getOpenTime())) {
			layout.setVisibility(View.GONE);
			return;
		}
		// Visibility is set again here because an earlier call may have hidden the layout.
		layout.setVisibility(View.VISIBLE);
		// A null close time leaves the row ending in "-".
		addRow(layout, "营业时间 " + store.getOpenTime() + "-"
				+ StringUtils.nullToEmpty(store.getCloseTime()), activity);
	}

	public static void showPriceItems(List<PriceDetail> prices, NStore store, LinearLayout layout,
			Activity activity) {
		layout.removeAllViews();
		for (PriceDetail price : prices) {
			// Each price reads "name  price元", with the number shown as toString gives it.
			addRow(layout, price.getName() + "  " + price.getPrice() + "元", activity);
		}
	}

	/**
	 * Opens the comment input; its text comes back in "content" for request 1.
	 */
	public static void startComment(String storeCode, String type, Activity activity) {
		Intent intent = new Intent(activity, CommentActivity.class);
		intent.putExtra("storeCode", storeCode);
		intent.putExtra("type", type);
		// The caller's onActivityResult must match request code 1.
		activity.startActivityForResult(intent, 1);
	}

	public static void addTop(String storeCode, UserSession user, Activity activity) {
		// Stores the add operation for this user code and store code pair; cancelTop stores the
		// delete type for the same pair.
		dao(activity).saveOpType(user.getUserCode(), storeCode, StoreCollect.OPERATION_TYPE_ADD);
	}

	public static void cancelTop(String storeCode, UserSession user, Activity activity) {
		dao(activity).saveOpType(user.getUserCode(), storeCode, StoreCollect.OPERATION_TYPE_DELETE);
	}

	public static void restoreTop(String storeCode, BaseActivity activity) {
		// Same as addTop, with the user taken from the activity's logged-in user.
		addTop(storeCode, activity.getLoginUser(), activity);
	}

	private static StoreCollectDao dao(Activity activity) {
		// Casts the store registered as number 17 to StoreCollectDao; anything else registered
		// there throws ClassCastException.
		return (StoreCollectDao) CacheManager.getInstance(activity).getCache(17);
	}

	private static void addRow(LinearLayout layout, String text, Activity activity) {
		TextView row = new TextView(activity);
		// Padding is given in raw pixels, not dp.
		row.setPadding(0, 8, 0, 8);
		row.setText(text);
		layout.addView(row);
	}
}
