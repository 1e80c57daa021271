/*
 * Shows an alert whose title, message and button text come from string resources. The button has
 * no listener, so it only closes the dialog. LineShare posts it to the UI thread.
 */
package com.norratia.android.login;

import android.app.Activity;
import android.app.AlertDialog;

import app.util.media.MediaUtils;

final class LineInstallDialog implements Runnable
{
	private Activity activity;

	LineInstallDialog(Activity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		new AlertDialog.Builder(this.activity).setTitle(
				MediaUtils.getStringResource("norratiaLINENotFound"))
				.setMessage(MediaUtils.getStringResource("norratiaInstallLINE"))
				.setNeutralButton(MediaUtils.getStringResource("norratiaOk"), null)
				.create().show();
	}
}
