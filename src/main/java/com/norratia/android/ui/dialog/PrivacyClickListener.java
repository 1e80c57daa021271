/*
 * Toggles a video's visibility from EditVideoPopup. It cancels any earlier request, starts a
 * VisibilityTask for the opposite state, and then flips the popup's local flag and button label
 * right after starting the task.
 */
package com.norratia.android.ui.dialog;

import android.view.View;

import app.util.media.MediaUtils;

import com.norratia.android.ui.social.VisibilityAction;
import com.norratia.android.ui.social.VisibilityTask;

final class PrivacyClickListener implements View.OnClickListener {

    private EditVideoPopup popup;

    PrivacyClickListener(EditVideoPopup popup) {
        this.popup = popup;
    }

    @Override
    public final void onClick(View v) {
        if (this.popup.task != null) {
            this.popup.task.cancel(true);
        }

        this.popup.task = new VisibilityTask(
                this.popup.visibilityCallback,
                this.popup.isPrivate ? VisibilityAction.PUBLIC : VisibilityAction.PRIVATE,
                this.popup.video);
        this.popup.task.execute();
        this.popup.isPrivate = !this.popup.isPrivate;
        this.popup.privacyButton.setText(this.popup.isPrivate ? MediaUtils.getStringResource("norratiaMakePublic")
                : MediaUtils.getStringResource("norratiaMakePrivate"));
    }
}
