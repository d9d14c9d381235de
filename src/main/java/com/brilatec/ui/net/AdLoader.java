/*
 * Fetches an image by URL through the application's shared Volley request queue. The listener from
 * getImageListener shows the image in an ImageView and stores a PNG copy of its bytes in AdCache.
 * loadImage builds a fresh ImageLoader with its own small memory cache on every call, so nothing
 * is reused between calls; the returned container lets the caller cancel the request.
 */
package com.brilatec.ui.net;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.LruCache;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.brilatec.ui.activity.AdCache;
import com.brilatec.ui.main.BrilatecApplication;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Loads the splash ad's image through the app's Volley queue, and saves it in {@link AdCache}
 * for starts without the server.
 */
public class AdLoader {

    public static ImageLoader.ImageContainer loadImage(String url, ImageLoader.ImageListener listener) {
        ImageLoader imageLoader = new ImageLoader(BrilatecApplication.getInstance().getRequestQueue(), new BitmapCache());
        return imageLoader.get(url, listener);
    }

    /** Shows {@code defaultImage} while loading, the image once loaded, {@code errorImage} on failure. */
    public static ImageLoader.ImageListener getImageListener(final ImageView view, final Drawable defaultImage,
                                                             final Drawable errorImage) {
        return new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                // When the image is not cached, Volley first calls back at once with a null
                // bitmap, so the default drawable shows until the real response arrives.
                Bitmap bitmap = response.getBitmap();
                if (bitmap == null) {
                    view.setImageDrawable(defaultImage);
                    return;
                }
                view.setImageBitmap(bitmap);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // Re-encodes the image as PNG, which is lossless, so the quality value 100 has no
                // effect. A failed save to AdCache is only logged, and the image stays shown.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                try {
                    AdCache.setImageData(out.toByteArray());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                view.setImageDrawable(errorImage);
            }
        };
    }

    private static class BitmapCache implements ImageLoader.ImageCache {
        /**
         * sizeOf is not overridden, so the LruCache counts entries and holds at most four bitmaps.
         */
        private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(4);

        @Override
        public Bitmap getBitmap(String url) {
            return cache.get(url);
        }

        @Override
        public void putBitmap(String url, Bitmap bitmap) {
            cache.put(url, bitmap);
        }
    }
}
