/*
 * Sets a placeholder on an ImageView, then fills it from a process-wide memory cache or from a
 * two-thread pool that reads the picture from an http(s) address or a local file path. Each
 * ImageView is tagged with the URL it last asked for. A result is applied on the main thread only
 * if that tag still matches, so reused cells do not show stale pictures. The optional listener
 * learns whether the picture came from the cache.
 */
package common.Moreapp.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads pictures from files or http addresses off the main thread and keeps them in memory.
 */
public class ImageLoader {

    /**
     * Capacity is an eighth of the heap limit in bytes, and sizeOf counts each bitmap's bytes;
     * with a 256 MB limit, 32 MB of bitmaps fit before the least recently used are evicted.
     */
    private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
            (int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    /**
     * Two worker threads, so at most two reads run at once and later requests wait in the queue.
     */
    private static final ExecutorService executor = Executors.newFixedThreadPool(2);

    public static void loadImage(final ImageView imageView, final String url, int defaultResId,
        final ImageLoadListener listener) {
        // The tag is set first so that any earlier pending load for this view no longer matches in
        // show.
        imageView.setTag(url);
        imageView.setImageResource(defaultResId);
        // A null URL leaves the placeholder and never calls the listener.
        if (url == null) {
            return;
        }
        Bitmap cached = cache.get(url);
        if (cached != null) {
            // Cache hits are applied synchronously on the calling thread, with loadFromCache true.
            show(imageView, cached, url, true, listener);
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Runs on a worker thread; a failed read returns null, and then the placeholder
                // stays and the listener is not called.
                final Bitmap bitmap = download(url);
                if (bitmap == null) {
                    return;
                }
                // Cached even if the view has since been reused, so the next request for this URL
                // is a hit.
                cache.put(url, bitmap);
                // Views may only be changed on the main thread, hence the post.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        show(imageView, bitmap, url, false, listener);
                    }
                });
            }
        });
    }

    public static void clearCache() {
        cache.evictAll();
    }

    private static void show(ImageView imageView, Bitmap bitmap, String url, boolean loadFromCache,
        ImageLoadListener listener) {
        // Drops the result when the view was tagged for another URL in the meantime.
        if (!url.equals(imageView.getTag())) {
            return;
        }
        imageView.setImageBitmap(bitmap);
        if (listener != null) {
            listener.onImageLoaded(imageView, bitmap, url, loadFromCache);
        }
    }

    private static Bitmap download(String url) {
        // Anything starting with http, https included, is fetched with URL.openStream; everything
        // else is opened as a file path. decodeStream returns null for data it cannot decode,
        // which loadImage treats like a failure.
        try (InputStream in = url.startsWith("http") ? new URL(url).openStream() : new FileInputStream(url)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
