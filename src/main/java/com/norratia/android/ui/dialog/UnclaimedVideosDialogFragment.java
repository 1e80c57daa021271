/*
 * Informational alert about unclaimed videos, with its title and message taken from string
 * resources.
 */
package com.norratia.android.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import app.util.media.MediaUtils;

public final class UnclaimedVideosDialogFragment extends DialogFragment
{
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		String title = MediaUtils.getStringResource("norratiaUnclaimedVideos");
		String message = MediaUtils.getStringResource("norratiaAnyUnclaimedVideos");
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		// The null listener leaves closing the dialog as the OK button's only effect.
		builder.setNeutralButton(MediaUtils.getStringResource("norratiaOk"), null).setTitle(title).setMessage(message);
		return builder.create();
	}
}
