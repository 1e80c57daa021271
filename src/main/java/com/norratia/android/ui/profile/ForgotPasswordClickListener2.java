package com.norratia.android.ui.profile;

import android.view.View;

final class ForgotPasswordClickListener2
  implements View.OnClickListener
{
  private ForgotPasswordFragment fragment;

  ForgotPasswordClickListener2(ForgotPasswordFragment paramForgotPasswordFragment)
  {
    this.fragment = paramForgotPasswordFragment;
  }

  @Override
  public final void onClick(View paramView)
  {
    // The button takes the same path as the keyboard's done action.
    this.fragment.resetPassword(this.fragment.usernameField.getText().toString());
  }
}
