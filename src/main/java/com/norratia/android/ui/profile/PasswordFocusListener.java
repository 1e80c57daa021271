/*
 * Checks the password length locally when its field loses focus, setting or clearing its error; no
 * server check runs for passwords here.
 */
package com.norratia.android.ui.profile;

import android.view.View;

final class PasswordFocusListener implements View.OnFocusChangeListener {
    private CreateProfileFragment fragment;

    PasswordFocusListener(CreateProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            String password = fragment.passwordField.getText().toString();
            fragment.validatePassword(password);
        }
    }
}
