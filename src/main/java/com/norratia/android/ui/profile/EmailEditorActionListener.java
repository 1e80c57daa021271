/*
 * Submits the sign-up form when the keyboard's Done action fires on the email field.
 */
package com.norratia.android.ui.profile;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class EmailEditorActionListener implements TextView.OnEditorActionListener {
    private CreateProfileFragment fragment;

    EmailEditorActionListener(CreateProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            String username = fragment.usernameField.getText().toString();
            String password = fragment.passwordField.getText().toString();
            String email = fragment.emailField.getText().toString();

            // A bad address stops here with its error set; otherwise validateAndSubmit checks
            // every field again before asking for confirmation.
            if (fragment.validateEmail(email)) {
                fragment.validateAndSubmit(username, password, email);
            }
        }

        // Every action is reported as handled, including actions other than Done.
        return true;
    }
}
