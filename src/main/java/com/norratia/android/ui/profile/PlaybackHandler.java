package com.norratia.android.ui.profile;

import android.os.Handler;
import android.os.Message;
import android.view.Surface;

import com.norratia.android.DeviceInfo;
import com.norratia.android.Norratia.NorratiaLogger;

import java.lang.ref.WeakReference;

/**
 * Starts playback only when both prepared and surfaceReady are set. Whichever arrives last
 * triggers tryStart.
 */
final class PlaybackHandler extends Handler
{
  private boolean prepared = false;
  private boolean surfaceReady = false;
  /**
   * Held weakly so pending messages do not keep the fragment alive.
   */
  private final WeakReference owner;

  PlaybackHandler(ReplayFragment paramReplayFragment)
  {
    this.owner = new WeakReference(paramReplayFragment);
  }

  // Starts playback once the player is prepared and the surface is available.
  private void tryStart()
  {
    ReplayFragment localReplayFragment = (ReplayFragment)this.owner.get();
    // get() returns null once the fragment has been collected.
    if (this.prepared && this.surfaceReady && localReplayFragment != null && localReplayFragment.playerController != null && localReplayFragment.textureView.getSurfaceTexture() != null)
    {
      try
      {
        // A surface failure is logged and playback goes on with audio only.
        localReplayFragment.mediaPlayer.setSurface(new Surface(localReplayFragment.textureView.getSurfaceTexture()));
      }
      catch (Throwable localThrowable)
      {
        NorratiaLogger.error("Couldn't set the MediaPlayer surface, audio playback only, for now.");
        localThrowable.printStackTrace();
      }
      // A seekPosition of 0 or less means playback starts from the beginning.
      if (localReplayFragment.seekPosition > 0)
        localReplayFragment.playerController.seekTo(localReplayFragment.seekPosition);
      if (!localReplayFragment.stopped)
        localReplayFragment.playerController.start();
      localReplayFragment.stopped = false;
      localReplayFragment.controller.startUpdates();
      DeviceInfo.reportEvent(2);
    }
  }

  @Override
  public final void handleMessage(Message paramMessage)
  {
    NorratiaLogger.debug("handleMessage with msg.what: " + paramMessage.what);
    switch (paramMessage.what)
    {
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
