/*
 * Alert dialog fragment set up through chained setters that each return the fragment. createDialog
 * reads the stored title, message and listener when it builds the dialog, so changes made after
 * that do not reach the built dialog.
 */
package com.norratia.android.ui.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import app.util.core.ui.BaseDialogFragment;
import app.util.media.MediaUtils;

/**
 * A generic alert dialog fragment that displays a title, a message, an OK
 * button and an optional callback.
 */
public final class MessageDialogFragment extends BaseDialogFragment
{
	/**
	 * All three start as null. A null neutral listener makes the OK button only close the dialog,
	 * and a null title or message leaves that part out.
	 */
	private DialogInterface.OnClickListener neutralListener = null;
	private String title = null, message = null;

	public MessageDialogFragment setMessage(String message)
	{
		this.message = message;
		return this;
	}

	public MessageDialogFragment setNeutralListener(DialogInterface.OnClickListener neutralListener)
	{
		this.neutralListener = neutralListener;
		return this;
	}

	public MessageDialogFragment setTitle(String title)
	{
		this.title = title;
		return this;
	}

	@Override
	public Dialog createDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(getHostActivity());
		builder.setNeutralButton(MediaUtils.getStringResource("norratiaOk"), this.neutralListener).setTitle(title).setMessage(message);
		return builder.create();
	}
}
