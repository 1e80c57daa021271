/*
 * Handles the popup's delete button in two clicks. The first click only relabels the button and
 * sets deleteConfirmed. The second disables both buttons and starts a VideoDeleteTask, given the
 * popup and its video.
 */
package com.norratia.android.ui.dialog;

import android.view.View;

import app.util.media.MediaUtils;

import com.norratia.android.ui.social.VideoDeleteTask;

final class DeleteClickListener implements View.OnClickListener {

    private EditVideoPopup popup;

    DeleteClickListener(EditVideoPopup popup) {
        this.popup = popup;
    }

    @Override
    public final void onClick(View v) {
        if (this.popup.deleteConfirmed) {
            // disable popup buttons to prevent double clicking
            this.popup.privacyButton.setEnabled(false);
            this.popup.deleteButton.setEnabled(false);
            new VideoDeleteTask(this.popup, this.popup.video).execute();
        } else {
            this.popup.deleteButton.setText(MediaUtils.getStringResource("norratiaReallyDelete"));
            // 0xffff0000 is opaque red in ARGB, marking the button as armed.
            this.popup.deleteButton.setTextColor(0xffff0000);
            this.popup.deleteConfirmed = true;
        }
    }
}
