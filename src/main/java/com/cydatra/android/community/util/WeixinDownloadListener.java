/*
 * When the positive dialog button is pressed, this opens the download web page with a view intent
 * handled by whichever app accepts it, then cancels the dialog.
 */
package com.cydatra.android.community.util;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class WeixinDownloadListener implements DialogInterface.OnClickListener {
	private final Context context;

	WeixinDownloadListener(Context context) {
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String weixinDownloadAdress = "http://weixin.qq.com";
		Uri weixinDownloadUri = Uri.parse(weixinDownloadAdress);
		Intent weixinWebIntent = new Intent(Intent.ACTION_VIEW,
				weixinDownloadUri);
		context.startActivity(weixinWebIntent);
		// Cancelling the dialog afterwards closes it once the browser has been launched.
		dialog.cancel();
	}
}
