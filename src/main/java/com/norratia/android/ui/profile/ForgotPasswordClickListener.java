/*
 * Opens the forgot-password screen from sign-in by showing a new ForgotPasswordFragment in the
 * sign-in fragment's host activity on each click.
 */
package com.norratia.android.ui.profile;

import android.view.View;

import com.norratia.android.ui.web.WebPageHelper;

final class ForgotPasswordClickListener implements View.OnClickListener {
	private SignInFragment fragment;

	ForgotPasswordClickListener(SignInFragment signInFragment) {
		super();
		this.fragment = signInFragment;
	}

	@Override
	public final void onClick(View view) {
		ForgotPasswordFragment forgotPasswordFragment = new ForgotPasswordFragment();
		WebPageHelper.showFragment(fragment.getHostActivity(), forgotPasswordFragment);
	}
}
