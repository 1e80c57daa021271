/*
 * Positive-button handler of the enable-voice-overlay prompt: stores the player setting as
 * enabled, then has the overlay manager refresh, with no further dialog.
 */
package com.norratia.android.ui.profile;

import android.content.DialogInterface;

import com.norratia.android.DeveloperKeyProvider;
import com.norratia.android.VoiceOverlayManager;

final class EnableVoiceOverlayOkListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick (DialogInterface dialog, int which) {
        DeveloperKeyProvider.setVoiceOverlayEnabled(true);
        VoiceOverlayManager.refresh();
    }
}
