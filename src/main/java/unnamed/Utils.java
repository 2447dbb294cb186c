/*
 * Copies a collection into a new ArrayList, so later changes to the source leave the copy alone,
 * and reads the byte count of a bitmap's pixel allocation.
 */
package unnamed;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class Utils {
    /**
     * Returns a copy of the collection, safe to iterate while the original changes.
     */
    public static <T> List<T> getSnapshot(Collection<T> other) {
        return new ArrayList<>(other);
    }

    /**
     * Returns the number of bytes that the bitmap's pixels take.
     */
    public static int getBitmapByteSize(Bitmap bitmap) {
        return bitmap.getAllocationByteCount();
    }
}
