/*
 * Opens the credential editor for the tagline field when its row is tapped; the host activity is
 * read from the edit-profile fragment on each click rather than stored.
 */
package com.norratia.android.ui.profile;

import android.view.View;

import com.norratia.android.ui.web.WebPageHelper;
import com.norratia.android.ui.social.ProfileField;

final class ChangeTaglineClickListener implements View.OnClickListener {
    private EditProfileFragment fragment;

    ChangeTaglineClickListener(EditProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        ChangeCredentialsFragment changeCredentialsFragment = new ChangeCredentialsFragment(ProfileField.TAGLINE);
        WebPageHelper.showFragment(fragment.getHostActivity(), changeCredentialsFragment);
    }
}
