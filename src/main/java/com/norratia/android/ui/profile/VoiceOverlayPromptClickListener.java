/*
 * Click handler that asks the user whether to turn on the voice overlay. It builds an AlertDialog
 * over the share fragment's activity, with the title, message and button texts looked up by
 * resource name. The positive button hands off to EnableVoiceOverlayConfirmListener, which is
 * given this listener and can reach the fragment through its package-private field.
 */
package com.norratia.android.ui.profile;

import app.util.media.MediaUtils;

import android.app.AlertDialog;
import android.view.View;

/**
 * Shown from the status text when there is no voice track. "Not now" only closes the dialog, and
 * "Enable" goes on to confirmation.
 */
final class VoiceOverlayPromptClickListener implements View.OnClickListener {
    final ShareFragment fragment;
    
    VoiceOverlayPromptClickListener (ShareFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onClick (View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
        // The strings are passed as resource ids, and the builder resolves them to text.
        builder.setTitle(MediaUtils.getResourceId("string",
                                       "norratiaEnableVoiceOverlayQuestion"))
                .setMessage(MediaUtils.getResourceId("string",
                                          "norratiaYouCanEnableVoiceOverlay"))
                .setNegativeButton(MediaUtils.getResourceId("string", "norratiaNotNow"),
                                   null)
                .setPositiveButton(MediaUtils.getResourceId("string", "norratiaEnable"),
                                   new EnableVoiceOverlayConfirmListener(this))
                .create().show();
    }
}
