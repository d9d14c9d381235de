package com.brilatec.ui.librarys.image.cache;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;
import com.brilatec.ui.main.BrilatecApplication;

/**
 * The old home's image cache: the banner images, loaded through the app's Volley queue and kept
 * in memory until the home closes.
 */
public class ImageCacheManager {

    private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(16);
    private static ImageLoader imageLoader;

    public static synchronized ImageLoader getImageLoader() {
        if (imageLoader == null) {
            imageLoader = new ImageLoader(BrilatecApplication.getInstance().getRequestQueue(), new ImageLoader.ImageCache() {
                @Override
                public Bitmap getBitmap(String url) {
                    return cache.get(url);
                }

                @Override
                public void putBitmap(String url, Bitmap bitmap) {
                    cache.put(url, bitmap);
                }
            });
        }
        return imageLoader;
    }

    public static void clear() {
        cache.evictAll();
    }
}
