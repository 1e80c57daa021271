/*
 * Opens a new EditProfileFragment in the settings fragment's host activity when the edit-profile
 * row is tapped, building a fresh fragment instance on every tap.
 */
package com.norratia.android.ui.profile;

import android.view.View;

import com.norratia.android.ui.web.WebPageHelper;

final class EditProfileClickListener
  implements View.OnClickListener
{
  private ProfileSettingsFragment owner;

  EditProfileClickListener(ProfileSettingsFragment owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onClick(View view)
  {
    EditProfileFragment editProfileFragment = new EditProfileFragment();
    WebPageHelper.showFragment(this.owner.getHostActivity(), editProfileFragment);
  }
}
