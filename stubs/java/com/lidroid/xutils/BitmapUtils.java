// Stand-in for xUtils 2's BitmapUtils (com.lidroid.xutils), written from the app's calls: hands the
// download to Volley's ImageLoader (over its own request queue and a memory cache) and shows the
// image in the ImageView, or the config's load-failed drawable when it cannot be had. A view that
// is given a new URL drops its earlier request.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

import java.util.Map;
import java.util.WeakHashMap;

public class BitmapUtils {

    private static Context loaderContext;
    private static ImageLoader imageLoader;
    private static final Map<ImageView, ImageLoader.ImageContainer> requests = new WeakHashMap<ImageView, ImageLoader.ImageContainer>();

    private final ImageLoader loader;

    public BitmapUtils(Context context) {
        loader = loader(context.getApplicationContext());
    }

    private static synchronized ImageLoader loader(Context appContext) {
        if (imageLoader == null || loaderContext != appContext) {
            // Images are cached only in memory, up to an eighth of the heap; xUtils BitmapUtils
            // also keeps a disk cache, which this stub lacks.
            final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String key, Bitmap bitmap) {
                    return bitmap.getByteCount();
                }
            };
            imageLoader = new ImageLoader(Volley.newRequestQueue(appContext), new ImageLoader.ImageCache() {
                @Override
                public Bitmap getBitmap(String url) {
                    return cache.get(url);
                }

                @Override
                public void putBitmap(String url, Bitmap bitmap) {
                    cache.put(url, bitmap);
                }
            });
            loaderContext = appContext;
        }
        return imageLoader;
    }

    /** Called on the main thread; the view keeps its current image while the download runs. */
    public void display(final ImageView view, String url, final BitmapDisplayConfig config) {
        ImageLoader.ImageContainer previous = requests.remove(view);
        if (previous != null) {
            previous.cancelRequest();
        }
        if (url == null || url.length() == 0) {
            view.setImageDrawable(config.getLoadFailedDrawable());
            return;
        }
        requests.put(view, loader.get(url, new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                if (response.getBitmap() != null) {
                    view.setImageBitmap(response.getBitmap());
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                view.setImageDrawable(config.getLoadFailedDrawable());
            }
        }));
    }
}
