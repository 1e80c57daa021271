/*
 * Rebinds one settings row on whatever thread runs it, carrying the row index from
 * ProfileSettingsFragment.onAuthChange to bindNetwork.
 */
package com.norratia.android.ui.profile;

final class AuthChangeRunnable
  implements Runnable
{
  private ProfileSettingsFragment owner;
  private int index;

  AuthChangeRunnable(ProfileSettingsFragment owner, int index)
  {
    this.owner = owner;
    this.index = index;
  }

  @Override
  public final void run()
  {
    this.owner.bindNetwork(this.index);
  }
}
