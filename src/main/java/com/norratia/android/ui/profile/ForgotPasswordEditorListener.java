/*
 * Submits the typed username or email for a password reset when the keyboard's Done action fires.
 */
package com.norratia.android.ui.profile;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class ForgotPasswordEditorListener
implements TextView.OnEditorActionListener
{
  private ForgotPasswordFragment fragment;

  ForgotPasswordEditorListener(ForgotPasswordFragment fragment)
  {
    this.fragment = fragment;
  }

  @Override
  public final boolean onEditorAction(TextView view, int actionId, KeyEvent event)
  {
    if (actionId == EditorInfo.IME_ACTION_DONE)
      this.fragment.resetPassword(this.fragment.usernameField.getText().toString());
    // Returns true for every action, so the event counts as handled even when it isn't Done and no
    // reset runs.
    return true;
  }
}
