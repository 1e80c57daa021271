/*
 * Shows a form that asks for a username or email and requests a password reset email for it.
 * onCreateView inflates the layout, sets the header and attaches editor and click listeners to the
 * field and the reset button. resetPassword validates the input, checks connectivity and starts a
 * PasswordResetTask with this fragment as its callback. The task reports back through onSuccess or
 * onError, and each shows a message dialog; after a success, the dialog's button pops the back
 * stack. The fragment holds at most one task reference, and that task is cancelled when a new one
 * starts or the fragment is destroyed.
 */
package com.norratia.android.ui.profile;

import app.util.core.ui.ContentFragment;
import app.util.media.MediaUtils;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.norratia.android.Norratia.NorratiaLogger;
import com.norratia.android.recorder.config.ApiError;
import com.norratia.android.ui.dialog.MessageDialogFragment;
import com.norratia.android.ui.dialog.NoInternetDialogFragment;
import com.norratia.android.ui.social.PasswordResetCallback;
import com.norratia.android.ui.social.PasswordResetTask;
import com.norratia.android.ui.web.Formatters;
import com.norratia.android.ui.web.WebPageHelper;

public final class ForgotPasswordFragment extends ContentFragment
    implements PasswordResetCallback
{
  private View rootView;
  EditText usernameField;
  PasswordResetTask resetTask;

  /**
   * Checks run in order: an empty string marks the field with an error, no network shows a dialog,
   * and only otherwise is a task started. The text isn't trimmed, so a single space passes the
   * empty check.
   */
  void resetPassword(String usernameOrEmail)
  {
    if (usernameOrEmail.length() == 0)
      this.usernameField.setError(MediaUtils.getStringResource("norratiaEnterUsernameOrEmail"));
    else if (!MediaUtils.isNetworkConnected())
      new NoInternetDialogFragment().show(getActivity().getFragmentManager(), null);
    else
    {
      // The earlier task is cancelled before its reference is overwritten, because after the next
      // line it can no longer be reached to cancel.
      if (this.resetTask != null)
        this.resetTask.cancel(true);
      this.resetTask = new PasswordResetTask(this);
      this.resetTask.execute(new String[] { usernameOrEmail });
    }
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState)
  { // This is fragment_forgot_password.
    this.rootView = inflater.inflate(
        MediaUtils.getResourceId("layout", "z_norratia_fragment_forgot_password"),
        container, false);
    this.usernameField = (EditText) this.rootView.findViewById(MediaUtils
        .getResourceId("id", "usernameOrEmail"));

    WebPageHelper.setHeaderTitle(this.rootView,
        MediaUtils.getStringResource("norratiaResetPassword"));

    this.usernameField.setOnEditorActionListener(new ForgotPasswordEditorListener(this));
    ((Button) this.rootView.findViewById(MediaUtils
        .getResourceId("id", "resetPassword")))
        .setOnClickListener(new ResetPasswordClickListener(this));
    return this.rootView;
  }

  @Override
  public final void onError(ApiError error)
  { // Failed to send the password reset email.
    NorratiaLogger.log("Something when wrong when resetting password.");
    if (error != null)
    {
      NorratiaLogger.log("    status_code: " + error.code);
      NorratiaLogger.log("    status_reason: " + error.reason);
    }
    // A null error is treated as a connection problem. A non-null error uses the formatted server
    // message, falling back to a try-again text when Formatters returns null.
    String message = MediaUtils.getStringResource("norratiaCheckInternetConnection");
    if (error != null)
    {
      message = Formatters.errorMessage(error);
      if (message == null)
        message = MediaUtils.getStringResource("norratiaTryAgainLater");
    }
    new MessageDialogFragment()
      .setTitle(MediaUtils.getStringResource("norratiaEmailNotSent"))
      .setMessage(message)
      .show(getActivity().getSupportFragmentManager(), "");
  }

  @Override
  public final void onSuccess()
  { // We have successfully sent the password reset email.
    new MessageDialogFragment()
      .setTitle(MediaUtils.getStringResource("norratiaEmailSent"))
      .setMessage(MediaUtils.getStringResource("norratiaWeveEmailedYou"))
      .setNeutralListener(new ForgotPasswordDialogListener(this))
      .show(getActivity().getSupportFragmentManager(), "");
  }

  @Override
  public final void onDestroy()
  {
    super.onDestroy();
    // Cancels any task still pending, so the request does not outlive the fragment that receives
    // its callbacks.
    if (this.resetTask != null)
      this.resetTask.cancel(true);
  }
}
