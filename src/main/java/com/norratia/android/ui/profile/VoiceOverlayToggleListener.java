package com.norratia.android.ui.profile;

import app.util.media.MediaUtils;

import android.app.AlertDialog;
import android.widget.CompoundButton;

import com.norratia.android.DeveloperKeyProvider;

/**
 * Runs on every toggle change, whether the user flips it or code does.
 */
final class VoiceOverlayToggleListener implements CompoundButton.OnCheckedChangeListener {
    final ShareFragment fragment;
    
    VoiceOverlayToggleListener (ShareFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onCheckedChanged (CompoundButton buttonView, boolean isChecked) {
        // Tell the user that voice overlay is disabled on this device
        if (!DeveloperKeyProvider.isVoiceOverlaySupported()) {
            AlertDialog.Builder deviceAlert = new AlertDialog.Builder(fragment.getActivity());
            deviceAlert
                    .setTitle(MediaUtils.getResourceId("string",
                                            "norratiaVoiceOverlayDisabled"))
                    .setMessage(MediaUtils.getResourceId("string",
                                              "norratiaVoiceOverlayDisabledDevice"))
                    .setNeutralButton(MediaUtils.getResourceId("string", "norratiaOk"),
                                      null).create()
                    .show();
        } else if (isChecked && !DeveloperKeyProvider.isVoiceOverlayEnabled()) {
            // on a device that supports it, if they're trying to set it on and the player
            // setting is not enabled, ask whether to enable it
            // "Not now" unchecks the toggle. "Enable" turns on the player setting and notifies
            // listeners.
            AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
            builder.setTitle(MediaUtils.getResourceId("string",
                                           "norratiaEnableVoiceOverlayQuestion"))
                    .setMessage(MediaUtils.getResourceId("string",
                                              "norratiaYouCanEnableVoiceOverlay"))
                    .setNegativeButton(MediaUtils.getResourceId("string",
                                                     "norratiaNotNow"),
                                       new VoiceOverlayNotNowListener(this))
                    .setPositiveButton(MediaUtils.getResourceId("string",
                                                     "norratiaEnable"),
                                       new EnableVoiceOverlayOkListener()).create()
                    .show();
        }
    }
}
