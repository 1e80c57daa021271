package com.norratia.android.ui.profile;

import android.content.DialogInterface;

final class ForgotPasswordDialogListener
  implements DialogInterface.OnClickListener
{
  private ForgotPasswordFragment fragment;

  ForgotPasswordDialogListener(ForgotPasswordFragment paramForgotPasswordFragment)
  {
    this.fragment = paramForgotPasswordFragment;
  }

  @Override
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // Pops the back stack once, leaving the reset screen after the success dialog.
    this.fragment.getActivity().getSupportFragmentManager().popBackStack();
  }
}
