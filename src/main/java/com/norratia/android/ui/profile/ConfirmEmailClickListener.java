/*
 * Handles the Yes button of the email confirmation dialog. It starts sign-up with the values
 * captured when the dialog was built, or shows a no-internet dialog when offline.
 */
package com.norratia.android.ui.profile;

import android.content.DialogInterface;
import android.view.ViewGroup;

import app.util.media.MediaUtils;

import com.norratia.android.ui.dialog.NoInternetDialogFragment;
import com.norratia.android.ui.web.WebPageHelper;
import com.norratia.android.ui.social.SignUpTask;

final class ConfirmEmailClickListener implements DialogInterface.OnClickListener {
    private CreateProfileFragment fragment;
    private String username;
    private String password;
    private String email;

    ConfirmEmailClickListener(CreateProfileFragment fragment, String username, String password, String email) {
        this.fragment = fragment;
        this.username = username;
        this.password = password;
        this.email = email;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (!MediaUtils.isNetworkConnected()) {
            NoInternetDialogFragment dialogFragment = new NoInternetDialogFragment();
            dialogFragment.show(fragment.getActivity().getFragmentManager(), null);
        } else {
            // The overlay goes on the form's parent, the same view that the fragment's success and
            // failure callbacks clear.
            WebPageHelper.showLoadingOverlay((ViewGroup) fragment.rootView.getParent());
            // Only one sign-up runs at a time: an earlier task is cancelled and then replaced.
            if (fragment.saveTask != null) {
                fragment.saveTask.cancel(true);
            }
            fragment.saveTask = new SignUpTask(fragment);
            fragment.saveTask.execute(username, password, email);
        }
    }
}
