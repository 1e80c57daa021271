/*
 * Runnable that looks up a network key among the share fragment's targets and, on a sign-out,
 * tells the fragment which target index was affected. Anything thrown while searching or inside
 * onTargetSignedOut is caught and only logged, so no failure leaves run.
 */
package com.norratia.android.ui.profile;

import com.norratia.android.Norratia.NorratiaLogger;

/**
 * Reacts to a provider's sign-in state changing. Only logouts are acted on, and a sign-in passes
 * through untouched.
 */
final class ShareAuthChangeRunnable implements Runnable {
	private ShareFragment fragment;
	private boolean loggedIn;
	private String network;

	ShareAuthChangeRunnable(ShareFragment shareFragment, boolean loggedIn, String network) {
		super();
		this.fragment = shareFragment;
		this.loggedIn = loggedIn;
		this.network = network;
	}

	@Override
	public final void run() {
		try {
			if (!loggedIn) {
				int targetIndex = -1;
				// Slots may be null, and the first provider whose key matches wins.
				for (int i = 0; i < fragment.shareTargets.length; i++) {
					// A null network never matches, because equals(null) is false.
					if (fragment.shareTargets[i] != null && fragment.shareTargets[i].getName().equals(network)) {
						targetIndex = i;
						break;
					}
				}
				// An unknown key is ignored.
				if (targetIndex < 0) {
					return;
				}
				// The match is handed back as an index into the fragment's provider array.
				fragment.onTargetSignedOut(targetIndex);
			}
		} catch (Throwable th) {
			// Only this fixed message is logged, not the Throwable itself.
			NorratiaLogger.logError("Something went wrong during an authentication change!");
		}
	}
}
