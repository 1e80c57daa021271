package com.norratia.android.ui.profile;

import android.content.DialogInterface;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.norratia.android.ui.web.WebPageHelper;

final class SignOutConfirmListener
  implements DialogInterface.OnClickListener
{
  private SignOutDialog dialog;

  SignOutConfirmListener(SignOutDialog paramSignOutDialog)
  {
    this.dialog = paramSignOutDialog;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // The overlay covers the parent of rootView and stays until bindNetwork binds this row as
    // logged out, which hides it.
    ViewParent localViewParent = this.dialog.owner.rootView.getParent();
    WebPageHelper.showLoadingOverlay((ViewGroup)localViewParent);
    this.dialog.account.logout();
  }
}
