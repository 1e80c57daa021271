/*
 * Closes the forgot-password screen by popping the fragment back stack when the dialog is clicked,
 * whichever button was pressed.
 */
package com.norratia.android.ui.profile;

import android.content.DialogInterface;

final class ForgotPasswordDialogListener
  implements DialogInterface.OnClickListener
{
  private ForgotPasswordFragment fragment;

  ForgotPasswordDialogListener(ForgotPasswordFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    this.fragment.getActivity().getSupportFragmentManager().popBackStack();
  }
}
