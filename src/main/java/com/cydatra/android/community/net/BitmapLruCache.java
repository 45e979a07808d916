/*
 * An LRU bitmap cache keyed by URL, which Volley's ImageLoader reads and fills through getBitmap
 * and putBitmap. Entries are weighed by their pixel bytes, so maxSize is a budget in bytes.
 */
package com.cydatra.android.community.net;

import android.graphics.Bitmap;

import com.android.volley.toolbox.ImageLoader.ImageCache;

/**
 * 自定义图片缓存大小
 */
public class BitmapLruCache extends android.support.v4.util.LruCache<String, Bitmap> implements ImageCache {

    public BitmapLruCache(int maxSize) {
        super(maxSize);
        
    }

    // maxSize is in bytes, so each bitmap counts its bytes.
    @Override
    protected int sizeOf(String key, Bitmap bitmap) {
        // For example, a bitmap with 400 row bytes and 300 rows counts as 120,000 bytes.
        return bitmap.getRowBytes() * bitmap.getHeight();
    }

    @Override
    public Bitmap getBitmap(String url) {
        return get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        put(url, bitmap);
    }

}
