/*
 * Dialog button handler that turns the player's voice overlay setting on and has the overlay
 * manager refresh. It then opens a second alert on the activity of the prompt listener's fragment
 * to confirm the change.
 */
package com.norratia.android.ui.profile;

import app.util.media.MediaUtils;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.norratia.android.DeveloperKeyProvider;
import com.norratia.android.VoiceOverlayManager;

final class EnableVoiceOverlayConfirmListener implements DialogInterface.OnClickListener {
    /**
     * Only used to reach the fragment whose activity hosts the confirmation alert.
     */
    private VoiceOverlayPromptClickListener listener;
    
    EnableVoiceOverlayConfirmListener (
            VoiceOverlayPromptClickListener promptListener) {
        listener = promptListener;
    }
    
    @Override
    public void onClick (DialogInterface dialog, int which) {
        // The flag is stored before refresh, so anything refresh triggers reads the enabled value.
        DeveloperKeyProvider.setVoiceOverlayEnabled(true);
        VoiceOverlayManager.refresh();
        
        AlertDialog.Builder builder = new AlertDialog.Builder(listener.fragment.getActivity());
        builder.setTitle(MediaUtils.getResourceId("string",
                                        "norratiaVoiceOverlayEnabledExclamation"))
                .setMessage(MediaUtils.getResourceId("string",
                                          "norratiaVoiceOverlayEnabledFuture"))
                .setPositiveButton(MediaUtils.getResourceId("string", "norratiaOk"), null)
                .create().show();
    }
}
