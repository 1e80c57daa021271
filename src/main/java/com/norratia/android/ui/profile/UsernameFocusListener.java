/*
 * When the username field loses focus, its length is checked locally. If that passes and the
 * device is online, the field's error is cleared and the server is asked to check the name, with
 * the result going to the fragment's onResult.
 */
package com.norratia.android.ui.profile;

import android.view.View;

import app.util.media.MediaUtils;

import com.norratia.android.api.request.ValidatedField;
import com.norratia.android.ui.social.RequestTask;

final class UsernameFocusListener implements View.OnFocusChangeListener {
    private CreateProfileFragment fragment;

    UsernameFocusListener(CreateProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            String username = fragment.usernameField.getText().toString();
            if (fragment.validateUsername(username) && MediaUtils.isNetworkConnected()) {
                fragment.usernameField.setError(null);

                if (MediaUtils.isNetworkConnected()) {
                    // Any pending username check is cancelled before the new task is stored, so
                    // the field holds only the latest task.
                    if (fragment.usernameTask != null) {
                        fragment.usernameTask.cancel(true);
                    }
                    fragment.usernameTask = new RequestTask(fragment, ValidatedField.USERNAME);
                    fragment.usernameTask.execute(username);
                }
            }
        }
    }
}
