/*
 * Negative-button handler of the enable-voice-overlay prompt: unchecks the fragment's voice
 * overlay toggle, undoing the check that opened the prompt.
 */
package com.norratia.android.ui.profile;

import android.content.DialogInterface;

final class VoiceOverlayNotNowListener implements DialogInterface.OnClickListener {
    private VoiceOverlayToggleListener listener;
    
    VoiceOverlayNotNowListener (
            VoiceOverlayToggleListener listener) {
        this.listener = listener;
    }
    
    @Override
    public void onClick (DialogInterface dialog, int which) {
        // The uncheck fires VoiceOverlayToggleListener again with false, which opens no dialog on
        // a supported device.
        listener.fragment.voiceOverlayToggle.setChecked(false);
    }
}
