/*
 * Undoes the share form lock when an upload ends. It removes the loading overlay, re-enables the
 * share button, text fields and target views, unregisters the fragment as an upload listener, and
 * sets the button label to share again on success or to retry on failure.
 */
package com.norratia.android.ui.profile;

import android.view.ViewGroup;

import app.util.media.MediaUtils;

import com.norratia.android.Norratia.NorratiaLogger;
import com.norratia.android.UploadListenerRegistry;
import com.norratia.android.ui.web.WebPageHelper;

final class UploadFinishedRunnable implements Runnable {
	private ShareFragment fragment;
	private boolean succeeded;

	UploadFinishedRunnable(ShareFragment shareFragment, boolean succeeded) {
		super();
		this.fragment = shareFragment;
		this.succeeded = succeeded;
	}

	@Override
	public final void run() {
		// Anything thrown while updating the screen is caught and logged instead of escaping run.
		try {
			ViewGroup mainLayout = (ViewGroup) fragment.getHostActivity().findViewById(MediaUtils.getResourceId("id", "mainlayout"));
			WebPageHelper.hideLoadingOverlay(mainLayout);
			fragment.shareButton.setEnabled(true);
			fragment.titleEdit.setEnabled(true);
			fragment.titleEdit.setFocusable(true);
			fragment.titleEdit.setFocusableInTouchMode(true);
			fragment.descriptionEdit.setEnabled(true);
			fragment.descriptionEdit.setFocusable(true);
			fragment.descriptionEdit.setFocusableInTouchMode(true);
			for (int shareToggleIndex = 0; shareToggleIndex < fragment.shareTargetViews.length; shareToggleIndex++) {
				fragment.shareTargetViews[shareToggleIndex].setEnabled(true);
			}

			// This unregister pairs with the register call made when the share started.
			UploadListenerRegistry.unregister(fragment);

			if (succeeded) {
				fragment.shareButton.setText(MediaUtils.getResourceId("string", "norratiaShareButton"));
			} else {
				fragment.shareButton.setText(MediaUtils.getResourceId("string", "norratiaRetry"));
			}
		} catch (Throwable th) {
			NorratiaLogger.logError("Something went wrong when finishing uploading!");
		}
	}
}
