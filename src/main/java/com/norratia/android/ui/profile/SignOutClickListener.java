package com.norratia.android.ui.profile;

import android.view.View;

import com.norratia.android.login.AuthProvider;

final class SignOutClickListener
  implements View.OnClickListener
{
  private ProfileSettingsFragment owner;
  private int index;

  SignOutClickListener(ProfileSettingsFragment paramProfileSettingsFragment, int paramInt)
  {
    this.owner = paramProfileSettingsFragment;
    this.index = paramInt;
  }

  /**
   * Only opens the confirmation dialog; nothing changes for the provider unless the user confirms.
   */
  @Override
  public final void onClick(View paramView)
  {
    AuthProvider localAuthProvider = (AuthProvider)this.owner.networks.get(this.index);
    new SignOutDialog(this.owner, localAuthProvider).show(this.owner.getHostActivity().getFragmentManager(), null);
  }
}
