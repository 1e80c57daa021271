/*
 * Handles two kinds of sign-in clicks, chosen by which constructor built the listener. From
 * ProfileVideosFragment it opens the sign-in screen. From ProfileSettingsFragment it logs in to
 * the network at the given index.
 */
package com.norratia.android.ui.profile;

import android.view.View;

import app.util.media.MediaUtils;

import com.norratia.android.login.AuthProvider;
import com.norratia.android.ui.dialog.NoInternetDialogFragment;
import com.norratia.android.ui.web.WebPageHelper;

/**
 * The sign-in header's sign-in button opens the sign-in screen.
 * A profile settings row signs in to its network.
 */
final class SignInClickListener implements View.OnClickListener {
	
	private ProfileVideosFragment fragment;
	
  private ProfileSettingsFragment owner;
  private int index;
	
	SignInClickListener(ProfileVideosFragment fragment) {
		this.fragment = fragment;
	}

  SignInClickListener(ProfileSettingsFragment owner, int index)
  {
    this.owner = owner;
    this.index = index;
  }
	
	@Override
	public void onClick(View v) {
		// owner is set only by the second constructor, and fragment only by the first.
		if (owner != null) {
			onNetworkClick(v);
		} else {
			WebPageHelper.showFragment(fragment.getHostActivity(), new SignInFragment());
		}
	}

  private void onNetworkClick(View view)
  {
    // When offline, a dialog is shown and no login is tried.
    if (!MediaUtils.isNetworkConnected())
    {
      new NoInternetDialogFragment().show(this.owner.getHostActivity().getFragmentManager(), null);
    }
    else
    {
      // The index is looked up in the owner's networks list at click time, so that list must still
      // hold this position.
      AuthProvider provider = (AuthProvider)this.owner.networks.get(this.index);
      provider.login(this.owner.getHostActivity());
    }
  }
	
}
