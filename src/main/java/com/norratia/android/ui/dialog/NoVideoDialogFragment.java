package com.norratia.android.ui.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import app.util.media.MediaUtils;

/**
 * Tells the user that no video is available.
 */
@SuppressLint("ValidFragment")
public final class NoVideoDialogFragment extends DialogFragment
{
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		// The OK listener does nothing, so pressing OK only dismisses the dialog.
		builder.setNeutralButton(MediaUtils.getStringResource("norratiaOk"), new NoOpClickListener()).setTitle(MediaUtils.getStringResource("norratiaNoVideoAvailable"));
		return builder.create();
	}

	/**
	 * Puts a placeholder entry into the saved state as a workaround for bug
	 * 19917.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		// Put in before super saves its own state, so the saved bundle always holds at least this
		// key.
		outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
		super.onSaveInstanceState(outState);
	}

}
