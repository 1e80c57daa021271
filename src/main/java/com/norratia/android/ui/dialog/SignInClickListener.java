/*
 * Dialog button handler that opens a new SignInFragment in the activity held by its
 * SignInDialogFragment, whatever button index it receives.
 */
package com.norratia.android.ui.dialog;

import android.content.DialogInterface;

import com.norratia.android.ui.profile.SignInFragment;
import com.norratia.android.ui.web.WebPageHelper;

final class SignInClickListener implements DialogInterface.OnClickListener {

    private SignInDialogFragment dialog;

    SignInClickListener(SignInDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface di, int which) {
        WebPageHelper.showFragment(this.dialog.activity, new SignInFragment());
    }
}
