/*
 * Runnable that returns the share screen to its no-video state by calling showNoVideo on the
 * fragment.
 */
package com.norratia.android.ui.profile;

final class ShareResetRunnable implements Runnable {
	private ShareFragment fragment;

	ShareResetRunnable(ShareFragment shareFragment) {
		super();
		this.fragment = shareFragment;
	}

	@Override
	public final void run() {
		fragment.showNoVideo();
	}
}
