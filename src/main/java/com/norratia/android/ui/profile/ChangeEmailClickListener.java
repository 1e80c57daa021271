/*
 * Opens the credential editor for the email field when its row is tapped; the host activity is
 * fetched from the edit-profile fragment at click time, not stored.
 */
package com.norratia.android.ui.profile;

import android.view.View;

import com.norratia.android.ui.web.WebPageHelper;
import com.norratia.android.ui.social.ProfileField;

final class ChangeEmailClickListener implements View.OnClickListener {
    private EditProfileFragment fragment;

    ChangeEmailClickListener(EditProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        ChangeCredentialsFragment changeCredentialsFragment = new ChangeCredentialsFragment(ProfileField.EMAIL);
        WebPageHelper.showFragment(fragment.getHostActivity(), changeCredentialsFragment);
    }
}
