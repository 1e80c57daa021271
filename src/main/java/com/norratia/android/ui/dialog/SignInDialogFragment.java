/*
 * Asks the user to sign in, showing the given message. It offers OK to close, a sign-in button and
 * a create-profile button, whose listeners read the activity field to open the matching fragment
 * there.
 */
package com.norratia.android.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;

import app.util.core.ui.BaseDialogFragment;
import app.util.media.MediaUtils;

import com.norratia.android.ui.NorratiaActivity;

public final class SignInDialogFragment extends BaseDialogFragment
{
	/**
	 * Package-private so the sign-in and create-profile listeners can read it.
	 */
	NorratiaActivity activity;
	private String message;

	public SignInDialogFragment(NorratiaActivity activity, String message)
	{
		super();
		this.message = "";
		this.activity = activity;
		this.message = message;
	}

	@Override
	public Dialog createDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(getHostActivity());
		builder.setTitle(MediaUtils.getStringResource("norratiaSignIn")).setMessage(message).setNegativeButton(MediaUtils.getStringResource("norratiaOk"), null).setNeutralButton(MediaUtils.getStringResource("norratiaSignIn"), new SignInClickListener(this)).setPositiveButton(MediaUtils.getStringResource("norratiaCreateProfile"), new CreateProfileClickListener(this));
		return builder.create();
	}
}
