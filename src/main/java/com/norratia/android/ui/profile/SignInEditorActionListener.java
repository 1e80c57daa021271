/*
 * Submits sign-in when the keyboard's Done action fires on the password field, reading both fields
 * and passing their text to attemptSignIn.
 */
package com.norratia.android.ui.profile;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class SignInEditorActionListener implements TextView.OnEditorActionListener {
	private SignInFragment fragment;

	SignInEditorActionListener(SignInFragment signInFragment) {
		super();
		this.fragment = signInFragment;
	}

	@Override
	public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			String username = fragment.usernameField.getText().toString();
			String password = fragment.passwordField.getText().toString();
			fragment.attemptSignIn(username, password);
		}
		// Every editor action is reported as handled, including actions other than Done, which do
		// nothing.
		return true;
	}
}
