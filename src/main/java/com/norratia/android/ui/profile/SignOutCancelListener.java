/*
 * Handles the cancel button of the sign-out dialog by reporting the dialog's account to the auth
 * center as still logged in, so its listeners can repaint that account's row.
 */
package com.norratia.android.ui.profile;

import android.content.DialogInterface;

import com.norratia.android.Norratia;
import com.norratia.android.login.AuthProvider;

final class SignOutCancelListener
  implements DialogInterface.OnClickListener
{
  private SignOutDialog dialog;

  SignOutCancelListener(SignOutDialog dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public final void onClick(DialogInterface dialogInterface, int which)
  {
    AuthProvider account = this.dialog.account;
    String network = account.getName();
    Norratia.getAuthCenter().notifyAuthChange(network, true);
  }
}
