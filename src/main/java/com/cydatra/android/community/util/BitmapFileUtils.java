/*
 * Writes a bitmap to a file path as PNG. The file is created or truncated, and the stream is
 * closed even when compression throws.
 */
package com.cydatra.android.community.util;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapFileUtils {

	/**
	 * Writes the bitmap as a PNG file at path.
	 */
	public static void saveBitmap(Bitmap bitmap, String path) throws IOException {
		FileOutputStream fos = new FileOutputStream(path);
		try {
			// PNG is lossless, so the quality value 100 is ignored by compress.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
		} finally {
			fos.close();
		}
	}
}
