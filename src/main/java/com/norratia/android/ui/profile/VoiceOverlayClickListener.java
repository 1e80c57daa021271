/*
 * Handles taps on the voice overlay toggle in one of three ways, based on device support and the
 * current setting. An unsupported device gets an explanatory dialog with only an OK button. A
 * supported but disabled overlay gets a confirm dialog whose Enable button runs
 * VoiceOverlayConfirmListener. An enabled overlay is switched off at once, without asking.
 */
package com.norratia.android.ui.profile;

import android.app.AlertDialog;
import android.view.View;

import app.util.media.MediaUtils;

import com.norratia.android.DeveloperKeyProvider;
import com.norratia.android.VoiceOverlayManager;

final class VoiceOverlayClickListener
  implements View.OnClickListener
{
  private ProfileSettingsFragment owner;

  VoiceOverlayClickListener(ProfileSettingsFragment owner)
  {
    this.owner = owner;
  }

  @Override
  public final void onClick(View view)
  {
    if (!DeveloperKeyProvider.isVoiceOverlaySupported())
    {
      AlertDialog.Builder disabledBuilder = new AlertDialog.Builder(this.owner.getHostActivity()).setTitle(MediaUtils.getResourceId("string", "norratiaVoiceOverlayDisabled")).setMessage(MediaUtils.getResourceId("string", "norratiaVoiceOverlayDisabledDevice"));
      int okLabel = MediaUtils.getResourceId("string", "norratiaOk");
      disabledBuilder.setNeutralButton(okLabel, null).create().show();
    }
    else if (!DeveloperKeyProvider.isVoiceOverlayEnabled())
    {
      AlertDialog.Builder enableBuilder = new AlertDialog.Builder(this.owner.getHostActivity()).setTitle(MediaUtils.getResourceId("string", "norratiaEnableVoiceOverlay")).setMessage(MediaUtils.getResourceId("string", "norratiaVoiceOverlayEnabledFuture"));
      int notNowLabel = MediaUtils.getResourceId("string", "norratiaNotNow");
      // Not now has a null listener, so it only dismisses the dialog and leaves the setting as it
      // was.
      AlertDialog.Builder negativeBuilder = enableBuilder.setNegativeButton(notNowLabel, null);
      int enableLabel = MediaUtils.getResourceId("string", "norratiaEnable");
      VoiceOverlayConfirmListener confirmListener = new VoiceOverlayConfirmListener();
      negativeBuilder.setPositiveButton(enableLabel, confirmListener).create().show();
    }
    else
    {
      // Turning the overlay off needs no confirmation; refresh comes after the setting changes,
      // the same order VoiceOverlayConfirmListener uses.
      DeveloperKeyProvider.setVoiceOverlayEnabled(false);
      VoiceOverlayManager.refresh();
    }
  }
}
