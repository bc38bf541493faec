// Stand-in for afinal's FinalBitmap (net.tsz.afinal), which no registry serves: loads a picture from a URL or a file on a background
// thread, scaled down to the asked size, keeps it in a memory cache and shows it on the view (an ImageView's image, else the background).
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Imitates afinal's loader with a memory cache only, unlike afinal, which also keeps a disk cache.
 * create ignores its context and always returns one shared instance. Only http, https and file
 * paths are read. A read that fails gives the load-fail picture, but a decode that fails with
 * anything other than an IOException stops the worker and leaves the loading picture in place.
 */
public class FinalBitmap {

    private static FinalBitmap instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final ExecutorService pool = Executors.newFixedThreadPool(3, r -> {
        Thread t = new Thread(r, "afinal-bitmap");
        t.setDaemon(true);
        return t;
    });
    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    // the url that each view waits for (main thread only), so that a reused list row shows its latest picture
    private final Map<View, String> waiting = new WeakHashMap<View, String>();

    public static synchronized FinalBitmap create(Context context) {
        if (instance == null) {
            instance = new FinalBitmap();
        }
        return instance;
    }

    public void display(View view, String uri, int width, int height, Bitmap loading, Bitmap loadFail) {
        BitmapDisplayConfig config = new BitmapDisplayConfig();
        config.setBitmapWidth(width);
        config.setBitmapHeight(height);
        config.setLoadingBitmap(loading);
        config.setLoadfailBitmap(loadFail);
        display(view, uri, config);
    }

    public void display(final View view, final String uri, final BitmapDisplayConfig config) {
        if (TextUtils.isEmpty(uri) || view == null) {
            return;
        }
        final String key = uri + "#" + config.getBitmapWidth() + "x" + config.getBitmapHeight();
        Bitmap cached = cache.get(key);
        if (cached != null) {
            waiting.remove(view);
            show(view, cached, null);
            return;
        }
        waiting.put(view, uri);
        show(view, config.getLoadingBitmap(), null);
        pool.execute(() -> {
            final Bitmap bitmap = decode(uri, config.getBitmapWidth(), config.getBitmapHeight());
            if (bitmap != null) {
                cache.put(key, bitmap);
            }
            main.post(() -> {
                if (uri.equals(waiting.get(view))) {
                    waiting.remove(view);
                    show(view, bitmap != null ? bitmap : config.getLoadfailBitmap(), bitmap != null ? config.getAnimation() : null);
                }
            });
        });
    }

    private static void show(View view, Bitmap bitmap, Animation animation) {
        if (view instanceof ImageView) {
            ((ImageView) view).setImageBitmap(bitmap);
        } else {
            view.setBackground(bitmap == null ? null : new BitmapDrawable(view.getResources(), bitmap));
        }
        if (animation != null) {
            view.startAnimation(animation);
        }
    }

    private static Bitmap decode(String uri, int width, int height) {
        try (InputStream in = uri.startsWith("http://") || uri.startsWith("https://") ? new URL(uri).openStream()
                : new FileInputStream(uri.startsWith("file://") ? uri.substring(7) : uri)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
            byte[] data = out.toByteArray();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            options.inSampleSize = 1;
            while (width > 0 && height > 0 && options.outWidth / (options.inSampleSize * 2) >= width
                    && options.outHeight / (options.inSampleSize * 2) >= height) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeByteArray(data, 0, data.length, options);
        } catch (IOException e) {
            return null;
        }
    }
}
