/*
 * Opens a SignOutDialog for the provider at this listener's row index in
 * ProfileSettingsFragment.networks.
 */
package com.norratia.android.ui.profile;

import android.view.View;

import com.norratia.android.login.AuthProvider;

final class SignOutClickListener
  implements View.OnClickListener
{
  private ProfileSettingsFragment owner;
  private int index;

  SignOutClickListener(ProfileSettingsFragment owner, int index)
  {
    this.owner = owner;
    this.index = index;
  }

  @Override
  public final void onClick(View view)
  {
    // The index was fixed when bindNetwork set this listener, so it relies on networks keeping the
    // same order.
    AuthProvider provider = (AuthProvider)this.owner.networks.get(this.index);
    new SignOutDialog(this.owner, provider).show(this.owner.getHostActivity().getFragmentManager(), null);
  }
}
