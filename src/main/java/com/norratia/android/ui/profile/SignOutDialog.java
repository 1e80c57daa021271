/*
 * Asks the user to confirm signing out of one account, with a title string chosen by the
 * provider's name. The confirm button hands off to SignOutConfirmListener and the cancel button to
 * SignOutCancelListener. Both read this dialog's owner and account fields directly, which is why
 * those fields are package-visible.
 */
package com.norratia.android.ui.profile;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import app.util.media.MediaUtils;

import com.norratia.android.login.AuthProvider;

@SuppressLint({"ValidFragment"})
public final class SignOutDialog extends DialogFragment
{
  final ProfileSettingsFragment owner;
  AuthProvider account;

  SignOutDialog(ProfileSettingsFragment owner, AuthProvider account)
  {
    this.owner = owner;
    this.account = account;
  }

  @Override
  public final Dialog onCreateDialog(Bundle savedInstanceState)
  {
    // The title key is built from getName(). For "Norratia" it is "norratiaConfirmNorratiaSignOut".
    String title = MediaUtils.getStringResource("norratiaConfirm" + this.account.getName() + "SignOut");
    String message = MediaUtils.getStringResource("norratiaAreYouSure");
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    // The title and message are resolved before the builder is made, so a missing string resource
    // shows up here when the dialog is created.
    builder.setPositiveButton(MediaUtils.getStringResource("norratiaSignOut"), new SignOutConfirmListener(this)).setNegativeButton(android.R.string.cancel, new SignOutCancelListener(this)).setTitle(title).setMessage(message);
    return builder.create();
  }
}
