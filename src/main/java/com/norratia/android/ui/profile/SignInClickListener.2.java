package com.norratia.android.ui.profile;

import android.content.Context;
import android.view.View;

import app.util.media.MediaUtils;

import com.norratia.android.login.AuthProvider;
import com.norratia.android.ui.dialog.NoInternetDialogFragment;

final class SignInClickListener
  implements View.OnClickListener
{
  private ProfileSettingsFragment owner;
  /**
   * Row index captured at bind time. It stays valid because networks is rebuilt only in
   * onCreateView, which also rebinds every row.
   */
  private int index;

  SignInClickListener(ProfileSettingsFragment paramProfileSettingsFragment, int paramInt)
  {
    this.owner = paramProfileSettingsFragment;
    this.index = paramInt;
  }

  @Override
  public final void onClick(View paramView)
  {
    // Offline, login is never attempted and the no-internet dialog is shown instead.
    if (!MediaUtils.isNetworkConnected())
    {
      new NoInternetDialogFragment().show(this.owner.getHostActivity().getFragmentManager(), null);
    }
    else
    {
      AuthProvider localAuthProvider = (AuthProvider)this.owner.networks.get(this.index);
      localAuthProvider.login((Context)this.owner.getHostActivity());
    }
  }
}
