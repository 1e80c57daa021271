/*
 * When the email field loses focus, the address is checked locally. If it passes and the device is
 * online, the server is asked to check it, and the answer goes to the fragment's onResult.
 */
package com.norratia.android.ui.profile;

import android.view.View;

import app.util.media.MediaUtils;

import com.norratia.android.api.request.ValidatedField;
import com.norratia.android.ui.social.RequestTask;

final class EmailFocusListener implements View.OnFocusChangeListener {
    private CreateProfileFragment fragment;

    EmailFocusListener(CreateProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            String email = fragment.emailField.getText().toString();
            if (fragment.validateEmail(email) && MediaUtils.isNetworkConnected()) {
                // The pending check is cancelled before a new one is stored.
                if (fragment.emailTask != null) {
                    fragment.emailTask.cancel(true);
                }
                fragment.emailTask = new RequestTask(fragment, ValidatedField.EMAIL);
                fragment.emailTask.execute(email);
            }
        }
    }
}
