/*
 * Runs when the user accepts the enable dialog: turns the voice overlay setting on, then calls
 * VoiceOverlayManager.refresh after the setting is changed.
 */
package com.norratia.android.ui.profile;

import android.content.DialogInterface;

import com.norratia.android.DeveloperKeyProvider;
import com.norratia.android.VoiceOverlayManager;

final class VoiceOverlayConfirmListener
  implements DialogInterface.OnClickListener
{
  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    DeveloperKeyProvider.setVoiceOverlayEnabled(true);
    VoiceOverlayManager.refresh();
  }
}
