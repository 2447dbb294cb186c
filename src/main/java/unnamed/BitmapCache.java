/*
 * sizeOf counts each bitmap by its byte count, so the limit of maxMemory / 8 is in bytes: a 256 MB
 * heap allows 32 MB of bitmaps. A put under a key that is already present replaces that entry.
 */
package unnamed;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * A memory cache of bitmaps that holds up to an eighth of the heap, dropping the least recently
 * used first.
 */
public class BitmapCache {
    private final LruCache<String, Bitmap> cache =
            new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount();
                }
            };

    public Bitmap get(String key) {
        return cache.get(key);
    }

    public void put(String key, Bitmap bitmap) {
        cache.put(key, bitmap);
    }
}
