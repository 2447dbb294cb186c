/*
 * Loads image thumbnails on a four-thread pool and shows them in ImageViews, serving repeated keys
 * from an in-memory cache. showImage records each view's latest key, shows a cached bitmap or the
 * placeholder, and queues a LoadTask; that task fetches and caches the thumbnail, then posts a
 * DisplayTask to the UI thread. Results for a view rebound to another key are dropped.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.widget.ImageView;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {

	private ExecutorService executor;
	// Last key requested for each view, used to drop results for recycled views
	private Map<ImageView, Long> viewTags;
	private final Bitmap placeholder;

	private BitmapCache cache;
	private Context context;

	public ImageLoader(Context context, Bitmap placeholder) {
		executor = Executors.newFixedThreadPool(4);
		// Weak keys let views be collected; synchronization is needed because worker threads read
		// it while showImage writes.
		viewTags = Collections
				.synchronizedMap(new WeakHashMap<ImageView, Long>());
		cache = new BitmapCache();
		this.placeholder = placeholder;
		this.context = context;
	}

	private void submitRequest(long key, String location, ImageView view) {
		executor.submit(new LoadTask(new ImageRequest(key, location, view)));
	}

	public void showImage(long key, String location, ImageView view) {
		view.setBackgroundColor(0x40000000);
		view.setPadding(1, 1, 1, 1);
		
		// Recorded before submitting so the task's first staleness check sees the current key.
		viewTags.put(view, key);
		
		// The cache is keyed by the key's decimal string, matching LoadTask's put.
		Bitmap bitmap = cache.get(String.valueOf(key));
		if (bitmap != null) {
			view.setImageBitmap(bitmap);
		} else {
			submitRequest(key, location, view);
			view.setImageBitmap(placeholder);
			
		}
	}
	
	private Bitmap loadThumbnail(long key, String location) {
		return ThumbnailHelper.getThumbnail(context, key, MediaStore.Images.Thumbnails.MICRO_KIND);
	}

	boolean isStale(ImageRequest request) {
		Long tag = viewTags.get(request.view);
		// The Long is unboxed, so values are compared: a view tagged 7, then rebound to 9, makes
		// the request for 7 stale.
		return tag == null || tag != request.key;
	}

	class LoadTask implements Runnable {
		ImageRequest request;

		LoadTask(ImageRequest request) {
			this.request = request;
		}

		@Override
		public void run() {			
			if (!isStale(request)) {
				Bitmap loaded = loadThumbnail(request.key, request.location);
				if (loaded != null) {
					cache.put(String.valueOf(request.key), loaded);					
					// Checked again because the view may be rebound during the load; the bitmap
					// stays cached either way.
					if (!isStale(request)) {
						((Activity) request.view.getContext())
								.runOnUiThread(new DisplayTask(loaded, request));
					}
				}
			}
		}
	}

	private class ImageRequest {
		public long key;
		public String location;
		public ImageView view;

		ImageRequest(long key, String location, ImageView view) {
			this.key = key;
			this.location = location;
			this.view = view;
		}
	}

	class DisplayTask implements Runnable {
		Bitmap bitmap;
		ImageRequest request;

		DisplayTask(Bitmap bitmap, ImageRequest request) {
			this.bitmap = bitmap;
			this.request = request;
		}

		@Override
		public void run() {
			// Checked once more on the UI thread, since the view may have changed while the task
			// was queued.
			if (isStale(request))
				return;
			if (bitmap != null)
				request.view.setImageBitmap(bitmap);
		}
	}
}
