/*
 * Click handler that reads the username and password fields when clicked. It passes both strings,
 * including empty ones, to the sign-in fragment's attemptSignIn.
 */
package com.norratia.android.ui.profile;

import android.view.View;

/**
 * Sign-in button. It reads both fields and runs the same checks as the keyboard Done action.
 */
final class SignInSubmitClickListener implements View.OnClickListener {
	private SignInFragment fragment;

	SignInSubmitClickListener(SignInFragment signInFragment) {
		super();
		this.fragment = signInFragment;
	}

	@Override
	public final void onClick(View v) {
		String username = fragment.usernameField.getText().toString();
		String password = fragment.passwordField.getText().toString();
		fragment.attemptSignIn(username, password);
	}
}
