/*
 * Click handler for the sign-up form's submit button. It reads the username, password and email
 * fields as strings when the click happens and passes them on unchanged. An empty field reaches
 * validateAndSubmit as an empty string.
 */
package com.norratia.android.ui.profile;

import android.view.View;

/**
 * Reads the current text of all three fields and hands it to validateAndSubmit, which disables the
 * form while it works.
 */
final class CreateProfileSubmitClickListener implements View.OnClickListener{
    private CreateProfileFragment fragment;


    CreateProfileSubmitClickListener(CreateProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        String username = fragment.usernameField.getText().toString();
        String password = fragment.passwordField.getText().toString();
        String email = fragment.emailField.getText().toString();

        fragment.validateAndSubmit(username, password, email);
    }
}
