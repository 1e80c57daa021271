/*
 * Carries a row index from ProfileSettingsFragment.onUsernameUpdate to bindUsername, so only that
 * row's username text is rewritten on the thread that runs it.
 */
package com.norratia.android.ui.profile;

final class UsernameUpdateRunnable
  implements Runnable
{
  private ProfileSettingsFragment owner;
  private int index;

  UsernameUpdateRunnable(ProfileSettingsFragment owner, int index)
  {
    this.owner = owner;
    this.index = index;
  }

  @Override
  public final void run()
  {
    this.owner.bindUsername(this.index);
  }
}
