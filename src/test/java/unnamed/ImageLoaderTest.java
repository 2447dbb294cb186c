/*
 * Checks under Robolectric that showImage puts the placeholder on the view at once. A thumbnail
 * from MediaStore then arrives through a runnable posted to the main looper. A result for a key
 * the view no longer shows is kept in the cache but never set on that view. The test runs posted
 * work itself with idle(), so it decides when each result lands.
 */
package unnamed;

import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaStore;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {
    /**
     * Throws if the view's drawable is not a BitmapDrawable or is missing.
     */
    private static Bitmap shown(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /** Waits until the load of the view's key has posted its result to the UI thread. */
    private static void awaitPosted() throws InterruptedException {
        // Polls every 10 ms, at most 500 times (about 5 s), while the main looper has nothing
        // queued. On timeout it returns without failing and leaves the failure to the next
        // assertion.
        for (int i = 0; i < 500 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(10);
        }
    }

    @Test
    public void showsThePlaceholderThenTheCachedThumbnailAndDropsStaleResults() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Bitmap placeholder = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        Bitmap first = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        Bitmap second = Bitmap.createBitmap(3, 3, Bitmap.Config.ARGB_8888);
        ImageLoader loader = new ImageLoader(activity, placeholder);
        ImageView view = new ImageView(activity);

        // Robolectric's thumbnail lookup returns this bitmap, so the load for key 1 yields first.
        ShadowMediaStore.setStubBitmapForThumbnails(first);
        loader.showImage(1, "one", view);
        assertSame(placeholder, shown(view));
        awaitPosted();
        // Runs the posted result on the main thread, which sets the thumbnail on the view.
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(first, shown(view));

        // key 2 loads, but the view is shown again under the cached key 1 before the result lands
        ShadowMediaStore.setStubBitmapForThumbnails(second);
        loader.showImage(2, "two", view);
        awaitPosted();
        // Key 1 is cached, so its bitmap is set at once. The queued key-2 result runs at the next
        // idle and has to be dropped, because the view now shows key 1.
        loader.showImage(1, "one", view);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(first, shown(view));
        ImageView other = new ImageView(activity);
        // A new view asking for key 2 shows second without any idle, which proves the dropped
        // result still went into the cache.
        loader.showImage(2, "two", other);
        assertSame(second, shown(other));
    }
}
