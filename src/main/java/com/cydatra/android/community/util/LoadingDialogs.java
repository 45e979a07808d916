/*
 * Tracks one loading overlay view in a static, so switching to a new view always hides the
 * previous one first. showLoading takes the overlay from a BaseActivity; showMergedLoading uses a
 * tab view that the caller passes in and looks up the merge-specific ids. Both start the
 * loading_new frame animation on the overlay's image. dismissProcessDialog hides the current
 * overlay and closes processDialog if it is showing.
 */
package com.cydatra.android.community.util;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydatra.android.community.R;
import com.cydatra.android.community.app.BaseActivity;

public class LoadingDialogs {
    private static View loadingView;
    /**
     * Public so that callers can assign their own dialog; isProcessDialogShowing and
     * dismissProcessDialog only read it.
     */
    public static Dialog processDialog;

    public static void showLoading(Activity activity) {
        // Does nothing while the activity is finishing.
        if (!activity.isFinishing()) {
            if (loadingView != null) {
                loadingView.setVisibility(View.INVISIBLE);
            }
            // The activity must be a BaseActivity, or this cast throws ClassCastException.
            loadingView = ((BaseActivity) activity).loadingView;
            loadingView.setVisibility(View.VISIBLE);
            ImageView loading_img = (ImageView) loadingView.findViewById(R.id.iv_loading);
            TextView loading_msg = (TextView) loadingView.findViewById(R.id.id_tv_loadingmsg);
            if (loadingView != null) {
                loadingView.setVisibility(View.VISIBLE);
            }
            loading_img.setBackgroundResource(R.anim.loading_new);
            // The background set from the resource is cast to AnimationDrawable, so loading_new
            // must be an animation-list resource.
            AnimationDrawable loadingAnimation = (AnimationDrawable) loading_img.getBackground();
            loadingAnimation.start();
        }
    }

    public static void showMergedLoading(Activity activity, View tab_loading) {
        // Unlike showLoading, this also tolerates a null activity by doing nothing.
        if (activity != null && !activity.isFinishing()) {
            if (loadingView != null) {
                loadingView.setVisibility(View.INVISIBLE);
            }
            loadingView = tab_loading;
            loadingView.setVisibility(View.VISIBLE);
            ImageView loading_img = (ImageView) loadingView.findViewById(R.id.iv_loading_merge);
            TextView loading_msg = (TextView) loadingView.findViewById(R.id.id_tv_loadingmsg_merge);
            loading_img.setBackgroundResource(R.anim.loading_new);
            AnimationDrawable loading_new = (AnimationDrawable) loading_img.getBackground();
            loading_new.start();
        }
    }

    /**
     * Any exception from isShowing is logged and reported as not showing.
     */
    public static boolean isProcessDialogShowing() {
        boolean showing = false;
        try {
            if (processDialog != null && processDialog.isShowing())
                showing = true;
        } catch (Exception ex) {
            Log.e("ProcessDialog", ex.getMessage());
        }
        return showing;
    }

    public static void dismissProcessDialog() {
        if (loadingView != null) {
            loadingView.setVisibility(View.INVISIBLE);
        }
        if (processDialog != null && processDialog.isShowing()) {
            processDialog.dismiss();
        }
    }

    public static void setLoadingView(Activity activity, View view) {
        if (loadingView != null) {
            loadingView.setVisibility(View.INVISIBLE);
        }
        // Replaces the tracked view and makes it visible without starting any animation.
        loadingView = view;
        loadingView.setVisibility(View.VISIBLE);
    }

}
