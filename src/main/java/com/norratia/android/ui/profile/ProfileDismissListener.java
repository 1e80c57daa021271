/*
 * Re-enables the sign-up form whenever the email confirmation dialog closes, whether by Yes, by No
 * or by cancelling.
 */
package com.norratia.android.ui.profile;

import android.content.DialogInterface;

final class ProfileDismissListener implements DialogInterface.OnDismissListener {
    private CreateProfileFragment fragment;

    ProfileDismissListener(CreateProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        fragment.setFormEnabled(true);
    }
}
