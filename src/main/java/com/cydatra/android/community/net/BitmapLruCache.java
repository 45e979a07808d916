package com.cydatra.android.community.net;

import android.graphics.Bitmap;

import com.a.a.a.o;

/**
 * 自定义图片缓存大小
 */
public class BitmapLruCache extends android.support.v4.c.f<String, Bitmap> implements o {

    public BitmapLruCache(int maxSize) {
        super(maxSize);
        
    }

}
