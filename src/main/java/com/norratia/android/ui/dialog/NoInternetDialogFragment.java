/*
 * Shows a title-only alert saying there is no internet connection, with an OK button whose null
 * listener means a click only closes the dialog.
 */
package com.norratia.android.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import app.util.media.MediaUtils;

public final class NoInternetDialogFragment extends DialogFragment
{
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(MediaUtils.getStringResource("norratiaNoInternet")).setNeutralButton(MediaUtils.getStringResource("norratiaOk"), null);
		return builder.create();
	}
}
