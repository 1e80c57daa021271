/*
 * Opens the privacy policy page in the host activity. When MediaUtils reports no network
 * connection, it shows a NoInternetDialogFragment instead and opens no page.
 */
package com.norratia.android.ui.profile;

import android.view.View;

import app.util.media.MediaUtils;

import com.norratia.android.ui.dialog.NoInternetDialogFragment;
import com.norratia.android.ui.web.WebPageHelper;

final class PrivacyClickListener
  implements View.OnClickListener
{
  private ProfileSettingsFragment owner;

  PrivacyClickListener(ProfileSettingsFragment owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onClick(View view)
  {
    // Checked on every tap, so the outcome follows the current connection state.
    if (!MediaUtils.isNetworkConnected())
      new NoInternetDialogFragment().show(this.owner.getHostActivity().getFragmentManager(), null);
    else
      WebPageHelper.showWebPage(this.owner.getHostActivity(), "https://www.vendor.example/app/v2/legal/privacy/");
  }
}
