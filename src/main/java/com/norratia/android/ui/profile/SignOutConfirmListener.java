/*
 * Confirms a sign-out: covers the settings view's parent with a loading overlay, then asks the
 * dialog's account to log out.
 */
package com.norratia.android.ui.profile;

import android.content.DialogInterface;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.norratia.android.ui.web.WebPageHelper;

final class SignOutConfirmListener
  implements DialogInterface.OnClickListener
{
  private SignOutDialog dialog;

  SignOutConfirmListener(SignOutDialog dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public final void onClick(DialogInterface dialogInterface, int which)
  {
    ViewParent parent = this.dialog.owner.rootView.getParent();
    // The overlay stays until bindNetwork binds this account's row as logged out.
    WebPageHelper.showLoadingOverlay((ViewGroup)parent);
    this.dialog.account.logout();
  }
}
