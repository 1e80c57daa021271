/*
 * Starts replay playback only after two separate events have both arrived: the player being
 * reported prepared and the video surface becoming available. ReplayFragment posts a numbered
 * message for each event, and handleMessage records them in two flags, calling tryStart whenever
 * one of them turns true. tryStart then reads and writes the fragment's player fields directly, so
 * it depends on the fragment's current players.
 */
package com.norratia.android.ui.profile;

import android.os.Handler;
import android.os.Message;
import android.view.Surface;

import com.norratia.android.DeviceInfo;
import com.norratia.android.Norratia.NorratiaLogger;

import java.lang.ref.WeakReference;

final class PlaybackHandler extends Handler
{
  private boolean prepared = false;
  private boolean surfaceReady = false;
  /**
   * Held weakly so that a pending message does not keep a destroyed fragment from being collected.
   */
  private final WeakReference owner;

  PlaybackHandler(ReplayFragment fragment)
  {
    this.owner = new WeakReference(fragment);
  }

  // Starts playback once the player is prepared and the surface is available.
  private void tryStart()
  {
    ReplayFragment fragment = (ReplayFragment)this.owner.get();
    // get() returns null once the fragment has been collected.
    if (this.prepared && this.surfaceReady && fragment != null && fragment.playerController != null && fragment.textureView.getSurfaceTexture() != null)
    {
      try
      {
        // If the surface cannot be attached, the failure is logged and playback still goes ahead
        // with sound only.
        fragment.mediaPlayer.setSurface(new Surface(fragment.textureView.getSurfaceTexture()));
      }
      catch (Throwable t)
      {
        NorratiaLogger.error("Couldn't set the MediaPlayer surface, audio playback only, for now.");
        t.printStackTrace();
      }
      // A seekPosition of 0 or less means playback starts from the beginning.
      if (fragment.seekPosition > 0)
        fragment.playerController.seekTo(fragment.seekPosition);
      if (!fragment.stopped)
        fragment.playerController.start();
      fragment.stopped = false;
      fragment.controller.startUpdates();
      DeviceInfo.reportEvent(2);
    }
  }

  @Override
  public final void handleMessage(Message msg)
  {
    NorratiaLogger.debug("handleMessage with msg.what: " + msg.what);
    switch (msg.what)
    {
    // Code 0 clears both flags, so both events must arrive again before tryStart can start
    // anything.
    case 0:
      this.prepared = false;
      this.surfaceReady = false;
      break;
    case 1:
      this.prepared = true;
      tryStart();
      break;
    case 2:
      this.surfaceReady = true;
      tryStart();
      break;
    case 3:
      this.surfaceReady = false;
      break;
    case 4:
      this.prepared = false;
      break;
    default:
      break;
    }
  }
}
