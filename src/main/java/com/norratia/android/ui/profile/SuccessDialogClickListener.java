package com.norratia.android.ui.profile;

import android.content.DialogInterface;

final class SuccessDialogClickListener implements DialogInterface.OnClickListener {
    private ChangeSuccessDialog successDialog;

    SuccessDialogClickListener(ChangeSuccessDialog dialog) {
        successDialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Clears the editor's input once the user acknowledges the success message; a dialog the
        // system made again has no editor and only closes.
        if (successDialog.editor != null) {
            successDialog.editor.clearFields();
        }
    }
}
