/*
 * Runnable that sets an already loaded bitmap on the thumbnail view of the fragment reached
 * through the given ThumbnailLoadRunnable; as a view change it must run on the UI thread.
 */
package com.norratia.android.ui.profile;

import android.graphics.Bitmap;

final class ImageBitmapUpdater implements Runnable {
	private ThumbnailLoadRunnable owner;
	private Bitmap bitmap;

	ImageBitmapUpdater(ThumbnailLoadRunnable runnable, Bitmap bitmap) {
		super();
		owner = runnable;
		this.bitmap = bitmap;
	}

	@Override
	public final void run() {
		owner.fragment.thumbnail.setImageBitmap(bitmap);
	}
}
