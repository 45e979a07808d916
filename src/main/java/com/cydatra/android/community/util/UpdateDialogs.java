/*
 * Shows the two update prompts and holds the state they share with the download tasks and
 * listeners. Both dialogs store the calling activity in the static context, fill in a version
 * message and an appended note, and show only if the activity is not finishing. The forced dialog
 * cannot be cancelled, is left through a double Back press, and downloads through ApkDownloadTask
 * into its own bar and button. In the ordinary dialog, the confirm button starts
 * NotificationDownloadTask and the cancel button only dismisses.
 */
package com.cydatra.android.community.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cydatra.android.community.R;
import com.cydatra.android.community.app.GlobalApplication;

import java.io.File;

public class UpdateDialogs {
    /**
     * The tasks also use this context for toasts, notifications and installation, so it always
     * refers to the last activity that showed one of these dialogs.
     */
    public static Context context;
    static ProgressBar progressBar;
    static Button forceUpdateButton;
    /**
     * Time in milliseconds of the last first Back press, read and written by ExitOnBackListener.
     * It starts at 0, so the first press always shows the toast.
     */
    static long lastBackPressTime;

    /**
     * 强制更新对话框
     */
    public static void showForceUpdateDialog(Activity activity, String url, String version, String note) {
        context = activity;
        View contentView = View.inflate(context, R.layout.update_dialog_force, null);

        TextView messageView = (TextView) contentView.findViewById(R.id.tv_message_force);

        LinearLayout linearLayout = (LinearLayout) contentView.findViewById(R.id.ll_sc_container_force);
        // progressBar and forceUpdateButton are static so that ApkDownloadTask and the listeners
        // can reach them. Each call replaces them with the new dialog's views.
        progressBar = (ProgressBar) contentView.findViewById(R.id.pb_force);
        forceUpdateButton = (Button) contentView.findViewById(R.id.bt_force_update);

        messageView.setText("有新版本" + version + ",是否要更新?");

        addUpdateNote(linearLayout, note);

        final Dialog dialog = new Dialog(activity, R.style.dialog);
        // Fixes the dialog at 256 by 267 dp, converted to pixels for the current screen.
        dialog.setContentView(contentView, new ViewGroup.LayoutParams(CommonUtils.dipToPx(activity, 256.0F), CommonUtils.dipToPx(activity, 267.0F)));
        dialog.setCanceledOnTouchOutside(false);
        forceUpdateButton.setOnClickListener(new ForceUpdateClickListener(url));
        // The dialog cannot be cancelled, so the only way out without updating is
        // ExitOnBackListener's double Back press.
        dialog.setCancelable(false);
        dialog.setOnKeyListener(new ExitOnBackListener());
        if (!activity.isFinishing())
            dialog.show();
    }

    @SuppressLint("ResourceAsColor")
    private static void addUpdateNote(LinearLayout linearLayout, String note) {
        // The note's TextView is created from the application instance rather than from the
        // activity.
        TextView updateText = new TextView(GlobalApplication.getInstance());

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The 20 is a raw pixel top margin, not dp.
        layoutParams.setMargins(0, 20, 0, 0);
        updateText.setText(note);
        updateText.setTextColor(linearLayout.getResources().getColor(R.color.darkgray3));
        updateText.setTextSize(14.0F);
        updateText.setLayoutParams(layoutParams);
        linearLayout.addView(updateText);
    }

    /**
     * 安装Apk
     *
     * @param apkFile
     */
    public static void installApk(File apkFile) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        // The package-archive MIME type makes the system's package installer handle the file; the
        // activity is started from the stored context.
        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    protected static void downloadApk(String url) {
        // Each call starts a new task.
        new ApkDownloadTask().execute(new String[]{url});
    }

    /**
     * 普通更新对话框
     */
    public static void showUpdateDialog(Activity activity, String url, String version, String note) {
        context = activity;
        View contentView = View.inflate(activity, R.layout.update_dialog, null);
        TextView messageView = (TextView) contentView.findViewById(R.id.tv_message);
        Button cancelButton = (Button) contentView.findViewById(R.id.bt_cancle);
        Button confirmButton = (Button) contentView.findViewById(R.id.bt_confirm);
        View cutLine = contentView.findViewById(R.id.cutline);
        LinearLayout linearLayout = (LinearLayout) contentView.findViewById(R.id.ll_sc_container);

        messageView.setText("有新版本" + version + ",是否要更新?");

        addUpdateNote(linearLayout, note);

        final Dialog dialog = new Dialog(activity, R.style.dialog);
        dialog.setContentView(contentView, new ViewGroup.LayoutParams(CommonUtils.dipToPx(activity, 256.0F), CommonUtils.dipToPx(activity, 267.0F)));
        dialog.setCanceledOnTouchOutside(false);
        confirmButton.setOnClickListener(new ConfirmDownloadClickListener(dialog, url));
        cancelButton.setOnClickListener(new DismissDialogClickListener(dialog));
        if (!activity.isFinishing())
            dialog.show();
    }

    protected static void downloadInBackground(String url) {
        // Each call starts a new notification download, even if one is already running.
        new NotificationDownloadTask().execute(new String[]{url});
    }
}
