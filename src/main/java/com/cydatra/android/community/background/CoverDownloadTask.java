/*
 * Downloads a fixed image over HTTP into the app's files directory as launcher.png, then marks the
 * user session as a new login and saves it. It implements Task, so TaskDispatcher's worker thread
 * can run it off the UI thread.
 */
package com.cydatra.android.community.background;

import com.cydatra.android.community.app.GlobalApplication;
import com.cydatra.android.community.session.UserSession;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class CoverDownloadTask implements Task {

	private static UserSession getUserSession() {
		return UserSession.getInstance(GlobalApplication.getInstance().getApplicationContext());
	}

	@Override
	public void execute() {
		try {
			// 使用URL和HttpURLConnection
			URL url = new URL("http://s.service.example/file/cover.png");
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			// 设置等待时间
			conn.setConnectTimeout(5 * 1000);
			conn.setRequestMethod("GET");
			// 如果访问成功
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				// 获取服务器返回数据
				InputStream is = conn.getInputStream();
				// 保存到应用文件目录中
				File file = new File(GlobalApplication.getInstance().getFilesDir(), "launcher.png");
				OutputStream os = new FileOutputStream(file);

				byte[] buffer = new byte[8192];
				int len = 0;
				// Copies in 8 KB chunks; read returns -1 at end of stream, and only the len bytes
				// actually read are written.
				while ((len = is.read(buffer, 0, buffer.length)) != -1) {

					os.write(buffer, 0, len);
				}
				os.close();
				is.close();
				// The session flag is set only after the whole image has been written and both
				// streams closed.
				getUserSession().setNewLogin(true);
				// 持久化到磁盘上去
				getUserSession().save(GlobalApplication.getInstance().getApplicationContext());
			}
		} catch (Exception e) {
		}

	}

}
