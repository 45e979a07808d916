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
    public static Context context;
    static ProgressBar progressBar;
    static Button forceUpdateButton;
    static long lastBackPressTime;

    /**
     * 强制更新对话框
     */
    public static void showForceUpdateDialog(Activity paramContext, String paramLoader, String paramVersion, String paramNote) {
        context = paramContext;
        View contentView = View.inflate(context, R.layout.update_dialog_force, null);

        TextView localTextView = (TextView) contentView.findViewById(R.id.tv_message_force);

        LinearLayout localLinearLayout = (LinearLayout) contentView.findViewById(R.id.ll_sc_container_force);
        progressBar = (ProgressBar) contentView.findViewById(R.id.pb_force);
        forceUpdateButton = (Button) contentView.findViewById(R.id.bt_force_update);

        String str2 = "有新版本" + paramVersion + ",是否要更新?";
        localTextView.setText(str2);

        addUpdateNote(localLinearLayout, paramNote);

        final Dialog localDialog = new Dialog(paramContext, R.style.dialog);
        localDialog.setContentView(contentView, new ViewGroup.LayoutParams(CommonUtils.dipToPx(paramContext, 256.0F), CommonUtils.dipToPx(paramContext, 267.0F)));
        localDialog.setCanceledOnTouchOutside(false);
        forceUpdateButton.setOnClickListener(new ForceUpdateClickListener(paramLoader));
        localDialog.setCancelable(false);
        localDialog.setOnKeyListener(new ExitOnBackListener());
        if (!paramContext.isFinishing())
            localDialog.show();
    }

    @SuppressLint("ResourceAsColor")
    private static void addUpdateNote(LinearLayout linearLayout, String str) {
        TextView updateText = new TextView(GlobalApplication.getInstance());

        LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        localLayoutParams.setMargins(0, 20, 0, 0);
        updateText.setText(str);
        updateText.setTextColor(linearLayout.getResources().getColor(R.color.darkgray3));
        updateText.setTextSize(14.0F);
        updateText.setLayoutParams(localLayoutParams);
        linearLayout.addView(updateText);
    }

    /**
     * 安装Apk
     *
     * @param paramFile
     */
    public static void installApk(File paramFile) {
        Intent localIntent = new Intent();
        localIntent.addFlags(268435456);
        localIntent.setAction("android.intent.action.VIEW");
        localIntent.setDataAndType(Uri.fromFile(paramFile), "application/vnd.android.package-archive");
        context.startActivity(localIntent);
    }

    protected static void downloadApk(String url) {
        new ApkDownloadTask().execute(new String[]{url});
    }

    /**
     * 普通更新对话框
     */
    public static void showUpdateDialog(Activity paramActivity, String paramString, String paramVersion, String paramNote) {
        context = paramActivity;
        View contentView = View.inflate(paramActivity, R.layout.update_dialog, null);
        TextView messageView = (TextView) contentView.findViewById(R.id.tv_message);
        Button cancelButton = (Button) contentView.findViewById(R.id.bt_cancle);
        Button confirmButton = (Button) contentView.findViewById(R.id.bt_confirm);
        View cutLine = contentView.findViewById(R.id.cutline);
        LinearLayout linearLayout = (LinearLayout) contentView.findViewById(R.id.ll_sc_container);

        String str2 = "有新版本" + paramVersion + ",是否要更新?";
        messageView.setText(str2);

        addUpdateNote(linearLayout, paramNote);

        final Dialog dialog = new Dialog(paramActivity, R.style.dialog);
        dialog.setContentView(contentView, new ViewGroup.LayoutParams(CommonUtils.dipToPx(paramActivity, 256.0F), CommonUtils.dipToPx(paramActivity, 267.0F)));
        dialog.setCanceledOnTouchOutside(false);
        confirmButton.setOnClickListener(new ConfirmDownloadClickListener(dialog, paramString));
        cancelButton.setOnClickListener(new DismissDialogClickListener(dialog));
        if (!paramActivity.isFinishing())
            dialog.show();
    }

    protected static void downloadInBackground(String url) {
        new NotificationDownloadTask().execute(new String[]{url});
    }
}
