package com.norratia.android.ui.profile;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import app.util.media.MediaUtils;

import com.norratia.android.ui.social.ProfileField;

/**
 * Confirmation shown after a credential change. Its single button goes to
 * SuccessDialogClickListener, which reads the editor field to clear the form. A dialog the system
 * made again keeps its message from the arguments but has no editor.
 */
public final class ChangeSuccessDialog extends DialogFragment {
    final ChangeCredentialsFragment editor;

    public ChangeSuccessDialog() {
        this.editor = null;
    }

    ChangeSuccessDialog(ChangeCredentialsFragment editor) {
        this.editor = editor;
        Bundle args = new Bundle();
        args.putSerializable("credentialType", editor.credentialType);
        setArguments(args);
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        String title = MediaUtils.getStringResource("norratiaSuccess");
        // Stays empty for any credential type without a case below, and the dialog then shows only
        // the title.
        String message = "";
        switch ((ProfileField) getArguments().getSerializable("credentialType")) {
            case PASSWORD:
                message = MediaUtils.getStringResource("norratiaSuccessfullyChangedPassword");
                break;
            case EMAIL:
                message = MediaUtils.getStringResource("norratiaSuccessfullyChangedEmail");
                break;
            case TAGLINE:
                message = MediaUtils.getStringResource("norratiaSuccessfullyChangedTagline");
                break;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setNeutralButton(MediaUtils.getStringResource("norratiaOk"), new SuccessDialogClickListener(this))
                .setTitle(title)
                .setMessage(message);
        return builder.create();
    }
}
