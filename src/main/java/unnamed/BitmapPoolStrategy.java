/*
 * Implementations pair put with get by width, height and config. getSize measures a bitmap, and
 * the string methods render a size or a bitmap as text.
 */
package unnamed;

import android.graphics.Bitmap;

/**
 * How a bitmap pool keys, finds and evicts its bitmaps.
 */
interface BitmapPoolStrategy {
    void put(Bitmap bitmap);

    Bitmap get(int width, int height, Bitmap.Config config);

    Bitmap removeLast();

    String sizeToString(int width, int height, Bitmap.Config config);

    int getSize(Bitmap bitmap);

    String bitmapToString(Bitmap bitmap);
}
