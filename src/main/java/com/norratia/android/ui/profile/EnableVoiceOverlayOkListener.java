package com.norratia.android.ui.profile;

import android.content.DialogInterface;

import com.norratia.android.SdkConfig;
import com.norratia.android.VoiceOverlayNotifier;

/**
 * Turns on the player setting and notifies listeners so the share screen refreshes its voice
 * overlay UI.
 */
final class EnableVoiceOverlayOkListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick (DialogInterface dialog, int which) {
        SdkConfig.setVoiceOverlayPlayerEnabled(true);
        VoiceOverlayNotifier.notifyListeners();
    }
}
