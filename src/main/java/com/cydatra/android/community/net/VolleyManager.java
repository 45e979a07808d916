/*
 * Holds one app-wide Volley RequestQueue and an ImageLoader backed by a BitmapLruCache. init must
 * run before getRequestQueue or addRequest, and calling init again replaces both.
 */
package com.cydatra.android.community.net;

import android.app.ActivityManager;
import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * Volley管理
 */
public class VolleyManager {

    /**
     * 全局的RequestQueue
     */
    private static RequestQueue requestQueue;
    
    /**
     * 基础的图片加载类
     */
    private static ImageLoader imageLoader;

    /**
     * 使用该方法必须先调用{@link #init(Context)}，否则抛出异常
     * 
     * @return RequestQueue
     */
    public static RequestQueue getRequestQueue() {
        if (requestQueue != null) {
            return requestQueue;
        } else {
            throw new IllegalStateException("RequestQueue not initialized");
        }
    }

    /**
     * 初始化全局的RequestQueue 
     * 
     * @params context
     */
    public static void init(Context context) {
        requestQueue = Volley.newRequestQueue(context);
        
        int memClass = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
        // The cache gets an eighth of the app's memory class, in bytes. For example, a memory
        // class of 64 MB gives 1024 × 1024 × 64 / 8 = 8,388,608 bytes.
        int cacheSize = 1024 * 1024 * memClass / 8;
        imageLoader = new ImageLoader(requestQueue ,  new BitmapLruCache(cacheSize));
    }

    /**
     * 请求发送
     * 
     * @params request 需要发送的请求
     * @params tag 请求标记，可为null
     */
    public static void addRequest(Request<?> request, Object tag) {
        if (tag != null) {
            request.setTag(tag);
        }
        // Each request gets a 15 s timeout, one retry and a backoff multiplier of 1, so the retry
        // waits up to 30 s. A null tag leaves the request's tag unchanged, and requestQueue is
        // used directly, so init must already have run.
        request.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1));
        requestQueue.add(request);
    }
}
