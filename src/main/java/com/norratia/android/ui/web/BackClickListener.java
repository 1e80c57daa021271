/*
 * Pops the host activity's back stack on click; clicks from a view whose context is not a
 * HostActivity do nothing.
 */
package com.norratia.android.ui.web;

import app.util.core.ui.HostActivity;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
	@Override
	public final void onClick(View view) {
		if(view.getContext() instanceof HostActivity)
			((HostActivity)view.getContext()).getSupportFragmentManager().popBackStack();
	}
}
