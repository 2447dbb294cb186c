/*
 * Fetches the MediaStore thumbnail of the given kind through the context's content resolver,
 * passing no decoding options.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;

public class ThumbnailHelper {
    /**
     * Returns the MediaStore thumbnail of the image with the given id, or null when there is none.
     */
    public static Bitmap getThumbnail(Context context, long id, int kind) {
        return MediaStore.Images.Thumbnails.getThumbnail(context.getContentResolver(), id, kind, null);
    }
}
