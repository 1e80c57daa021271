package com.norratia.android.ui.profile;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.norratia.android.SdkConfig;
import com.norratia.android.VoiceOverlayNotifier;

/**
 * Turns on the player setting, notifies listeners, then shows a second dialog confirming the
 * change.
 */
final class EnableVoiceOverlayConfirmListener implements DialogInterface.OnClickListener {
    private VoiceOverlayClickListener2 listener;
    
    EnableVoiceOverlayConfirmListener (
            VoiceOverlayClickListener2 listener2) {
        listener = listener2;
    }
    
    @Override
    public void onClick (DialogInterface dialog, int which) {
        SdkConfig.setVoiceOverlayPlayerEnabled(true);
        // Notifying first updates the status text underneath before the confirmation dialog opens.
        VoiceOverlayNotifier.notifyListeners();
        
        AlertDialog.Builder builder2 = new AlertDialog.Builder(listener.fragment.i());
        builder2.setTitle(a.a.a.c.a_2.a("string",
                                        "norratiaVoiceOverlayEnabledExclamation"))
                .setMessage(a.a.a.c.a_2.a("string",
                                          "norratiaVoiceOverlayEnabledFuture"))
                .setPositiveButton(a.a.a.c.a_2.a("string", "norratiaOk"), null)
                .create().show();
    }
}
