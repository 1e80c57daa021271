package com.norratia.android.ui.dialog;

import android.content.DialogInterface;

/**
 * A convenience OnClickListener that does nothing.
 */
final class NoOpClickListener implements DialogInterface.OnClickListener
{
	/*
	 * This method is deliberately blank. Calling it does nothing.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which)
	{}
}
