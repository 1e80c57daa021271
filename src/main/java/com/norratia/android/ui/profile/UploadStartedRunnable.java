/*
 * Removes the loading overlay from the main layout once an upload has started, leaving the form
 * locked; anything thrown is caught and logged.
 */
package com.norratia.android.ui.profile;

import android.view.ViewGroup;

import app.util.media.MediaUtils;

import com.norratia.android.Norratia.NorratiaLogger;
import com.norratia.android.ui.web.WebPageHelper;

final class UploadStartedRunnable implements Runnable {
	private ShareFragment fragment;

	UploadStartedRunnable(ShareFragment shareFragment) {
		super();
		this.fragment = shareFragment;
	}

	@Override
	public final void run() {
		try {
			ViewGroup mainLayout = (ViewGroup) fragment.getHostActivity().findViewById(MediaUtils.getResourceId("id", "mainlayout"));
			WebPageHelper.hideLoadingOverlay(mainLayout);
		} catch (Throwable th) {
			NorratiaLogger.logError("Something went wrong when starting uploading!");
		}
	}
}
