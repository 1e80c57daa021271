package com.norratia.android.ui.profile;

import android.app.AlertDialog;
import android.widget.CompoundButton;

import com.norratia.android.SdkConfig;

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
        if (!SdkConfig.isVoiceOverlayDeviceEnabled()) {
            AlertDialog.Builder deviceAlert = new AlertDialog.Builder(fragment.i());
            deviceAlert
                    .setTitle(a.a.a.c.a_2.a("string",
                                            "norratiaVoiceOverlayDisabled"))
                    .setMessage(a.a.a.c.a_2.a("string",
                                              "norratiaVoiceOverlayDisabledDevice"))
                    .setNeutralButton(a.a.a.c.a_2.a("string", "norratiaOk"),
                                      null).create()
                    .show();
        }
        // if they're trying to set it on and the player setting is not enabled,
        // ask whether to enable it
        if (isChecked && !SdkConfig.isVoiceOverlayPlayerEnabled()) {
            // "Not now" unchecks the toggle. "Enable" turns on the player setting and notifies
            // listeners.
            AlertDialog.Builder builder = new AlertDialog.Builder(fragment.i());
            builder.setTitle(a.a.a.c.a_2.a("string",
                                           "norratiaEnableVoiceOverlayQuestion"))
                    .setMessage(a.a.a.c.a_2.a("string",
                                              "norratiaYouCanEnableVoiceOverlay"))
                    .setNegativeButton(a.a.a.c.a_2.a("string",
                                                     "norratiaNotNow"),
                                       new VoiceOverlayNotNowListener(this))
                    .setPositiveButton(a.a.a.c.a_2.a("string",
                                                     "norratiaEnable"),
                                       new EnableVoiceOverlayOkListener()).create()
                    .show();
        }
    }
}
