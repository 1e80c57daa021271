/*
 * Dialog button handler that opens a new CreateProfileFragment in the activity held by the
 * SignInDialogFragment it was built with, whatever button index it receives.
 */
package com.norratia.android.ui.dialog;

import android.content.DialogInterface;

import com.norratia.android.ui.profile.CreateProfileFragment;
import com.norratia.android.ui.web.WebPageHelper;

final class CreateProfileClickListener implements DialogInterface.OnClickListener {

    private SignInDialogFragment dialog;

    CreateProfileClickListener(SignInDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface di, int which) {
        WebPageHelper.showFragment(this.dialog.activity, new CreateProfileFragment());
    }
}
