// Stand-in for the zuomj library's WebImageView, written from the app's calls: a(context, url,
// placeholder) shows the placeholder, then the picture at the URL once Volley has fetched it (the
// placeholder stays if it fails).
package com.zuomj.android.util.webimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;

public class WebImageView extends ImageView {

    private static RequestQueue queue;

    public WebImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void a(Context context, String url, int placeholderRes) {
        setImageResource(placeholderRes);
        synchronized (WebImageView.class) {
            if (queue == null) {
                queue = Volley.newRequestQueue(context.getApplicationContext());
            }
        }
        queue.add(new ImageRequest(url,
                new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap bitmap) {
                        setImageBitmap(bitmap);
                    }
                }, 0, 0, Bitmap.Config.RGB_565, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }));
    }
}
