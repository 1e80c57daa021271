package com.norratia.android.ui.profile;

import com.norratia.android.Norratia.NorratiaLogger;

/**
 * Reacts to a provider's sign-in state changing. Only logouts are acted on, and a sign-in passes
 * through untouched.
 */
final class AuthChangeRunnable2 implements Runnable {
	private ShareFragment fragment;
	private boolean loggedIn;
	private String providerKey;

	AuthChangeRunnable2(ShareFragment shareFragment, boolean loggedIn, String providerKey) {
		super();
		this.fragment = shareFragment;
		this.loggedIn = loggedIn;
		this.providerKey = providerKey;
	}

	@Override
	public final void run() {
		try {
			if (!loggedIn) {
				int sAuthHandlerIndex = -1;
				// Slots may be null, and the first provider whose key matches wins.
				for (int i = 0; i < fragment.shareTargets.length; i++) {
					if (fragment.shareTargets[i] != null && fragment.shareTargets[i].getName().equals(providerKey)) {
						sAuthHandlerIndex = i;
						break;
					}
				}
				// An unknown key is ignored.
				if (sAuthHandlerIndex < 0) {
					return;
				}
				// The match is handed back as an index into the fragment's provider array.
				fragment.onShareResult(sAuthHandlerIndex);
			}
		} catch (Throwable th) {
			NorratiaLogger.logError("Something went wrong during an authentication change!");
		}
	}
}
