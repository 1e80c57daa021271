/*
 * Click handler that reads the username field as text when clicked and passes it to the
 * forgot-password fragment's resetPassword.
 */
package com.norratia.android.ui.profile;

import android.view.View;

final class ResetPasswordClickListener
  implements View.OnClickListener
{
  private ForgotPasswordFragment fragment;

  ResetPasswordClickListener(ForgotPasswordFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View view)
  {
    // The button takes the same path as the keyboard's done action.
    this.fragment.resetPassword(this.fragment.usernameField.getText().toString());
  }
}
