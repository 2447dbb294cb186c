package com.syrerix.gifmaker.activities;

import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;

import unnamed.FrameStore;

public class FramePlayer {
	private Handler handler;
	private ImageView imageView;
	private volatile Thread thread;
	private int frameIndex;
	private volatile boolean running;
	private int frameCount;
	private Runnable frameAdvancer;

	public FramePlayer(ImageView imageView) {
		this.frameIndex = -1;
		this.imageView = imageView;
		// The Handler binds to the constructing thread's looper and frame steps run there, so
		// construct this on the UI thread.
		this.handler = new Handler();
	}

	public void start() {
		// The frame count is read once here and used by every step; start() does nothing when
		// there are no frames or playback is already running.
		this.frameCount = FrameStore.list_bitmaps.size();
		if (this.frameCount <= 0 || this.thread != null) {
			return;
		}
		// Steps to the next selected frame (backwards when reversed) and shows it
		this.frameAdvancer = new Runnable() {
			@Override
			public void run() {
				if (FrameStore.list_bitmaps.size() != 0) {
					// A round ends where it began; the initial -1 counts as the last frame, so
					// with no frame selected the round still ends after every frame is checked.
					int endIndex = (FramePlayer.this.frameIndex + FramePlayer.this.frameCount) % FramePlayer.this.frameCount;
					// Adding frameCount before % keeps the index non-negative when stepping
					// backwards, e.g. with count 5 from 0: (0+5-1)%5 = 4. From the initial -1,
					// forward playback starts at 0.
					do {
						FramePlayer.this.frameIndex = ((FramePlayer.this.frameIndex + FramePlayer.this.frameCount) + (FrameStore.bln_reverse ? -1 : 1)) % FramePlayer.this.frameCount;
						if ((Boolean) FrameStore.List_selections.get(FramePlayer.this.frameIndex)) {
							FramePlayer.this.imageView.setImageBitmap((Bitmap) FrameStore.list_bitmaps.get(FramePlayer.this.frameIndex));
							return;
						}
					} while (FramePlayer.this.frameIndex != endIndex);
				}
			}
		};
		// Background loop that posts a frame step to the UI thread after every delay
		Runnable playbackLoop = new Runnable() {
			@Override
			public void run() {
				// A loop that stop() has replaced ends even when start() has set running again.
				while (FramePlayer.this.running && FramePlayer.this.thread == Thread.currentThread()) {
					FramePlayer.this.handler.post(FramePlayer.this.frameAdvancer);
					try {
						// Sleep takes milliseconds, so one step is posted every FrameStore.delay
						// ms.
						Thread.sleep(FrameStore.delay);
					} catch (Exception e) {
					}
				}
			}
		};
		this.running = true;
		this.thread = new Thread(playbackLoop);
		this.thread.start();
	}

	public void stop() {
		if (this.thread != null) {
			// Clearing thread lets start() run again; the loop exits after its current sleep, as it
			// is no longer the current thread.
			this.thread = null;
			this.running = false;
			if (this.imageView != null) {
				this.imageView.setImageDrawable(null);
			}
		}
	}
}
