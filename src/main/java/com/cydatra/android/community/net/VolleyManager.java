package com.cydatra.android.community.net;

import android.app.ActivityManager;
import android.content.Context;

import com.a.a.a.n;
import com.a.a.a.q;
import com.a.a.f;
import com.a.a.p;
import com.a.a.s;

/**
 * Volley管理
 */
public class VolleyManager {

    /**
     * 全局的RequestQueue
     */
    private static s requestQueue;
    
    /**
     * 基础的图片加载类
     */
    private static n imageLoader;

    /**
     * 使用该方法必须先调用{@link #init(Context)}，否则抛出异常
     * 
     * @return s
     */
    public static s getRequestQueue() {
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
        requestQueue = q.a(context);
        
        int memClass = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
        int cacheSize = 1024 * 1024 * memClass / 8;
        imageLoader = new n(requestQueue ,  new BitmapLruCache(cacheSize));
    }

    /**
     * 请求发送
     * 
     * @params request 需要发送的请求
     * @params tag 请求标记，可为null
     */
    public static void addRequest(p<?> request, Object tag) {
        if (tag != null) {
            request.a(tag);
        }
        request.a(new f(15000, 1, 1));
        requestQueue.a(request);
    }
}
