/*
 * Plays a recorded video described by a JSON VideoData argument and draws it into a TextureView
 * added to the base player layout. Media players are created and prepared in onStart and torn down
 * in onStop, which saves the position for the next start. PlaybackHandler starts playback: this
 * class posts message 1 when the controller reports prepared, 2 when the surface appears, 3 when
 * it is destroyed and 4 on stop. The primary player, and the secondary one when present, report to
 * this object through the same seven MediaPlayer listeners.
 */
package com.norratia.android.ui.profile;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.util.media.MediaUtils;

import com.google.gson.Gson;
import com.norratia.android.Norratia.NorratiaLogger;
import com.norratia.android.data.replay.model.VideoData;
import com.norratia.android.ui.ReplayActivity;
import com.norratia.android.ui.adapter.ReplayPlayerControl;
import com.norratia.android.ui.dialog.MessageDialogFragment;
import com.norratia.android.ui.views.VideoTextureView;
import com.norratia.android.ui.web.WebPageHelper;

import java.io.IOException;

public final class ReplayFragment extends PlayerFragment
  implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnVideoSizeChangedListener, TextureView.SurfaceTextureListener
{
  /**
   * Package-visible for PlaybackHandler.tryStart. It and playerController are null until onStart
   * and again after onStop.
   */
  MediaPlayer mediaPlayer;
  ReplayPlayerControl playerController;
  private VideoData videoData;
  VideoTextureView textureView;
  /**
   * Created once with the fragment, so its flags survive stop and start; onStop clears only the
   * prepared flag.
   */
  private Handler handler = new PlaybackHandler(this);
  /**
   * Stays null when the video has no secondary source, and ReplayPlayerControl then receives null
   * as its second player.
   */
  private MediaPlayer secondaryPlayer = null;
  /**
   * Set in onStop and read by PlaybackHandler. After a stop, the next start seeks to
   * seekPosition but stays paused, then the flag clears.
   */
  boolean stopped = false;

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View view = super.onCreateView(inflater, container, savedInstanceState);
    this.textureView = new VideoTextureView(getHostActivity());
    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
    this.textureView.setLayoutParams(layoutParams);
    this.containerLayout.addView(this.textureView);
    this.textureView.setSurfaceTextureListener(this);
    Gson gson = new Gson();
    // Requires a "serialized" string argument holding the VideoData JSON.
    String serialized = getArguments().getString("serialized");
    this.videoData = gson.fromJson(serialized, VideoData.class);
    // Without a primary source a message dialog is shown, and gridView and the controls are
    // left as the base layout set them.
    if (this.videoData.primarySource == null)
    {
      MessageDialogFragment dialog = new MessageDialogFragment();
      String message = MediaUtils.getStringResource("norratiaNoVideoAvailable");
      dialog.setMessage(message).show(getHostActivity().getSupportFragmentManager(), "");
    }
    else
    {
      this.gridView.setVisibility(View.GONE);
      this.controller.show();
    }
    return view;
  }

  @Override
  public final void onDestroyView()
  {
    super.onDestroyView();
    // Detaching the listener stops surface callbacks from posting to the handler once the view is
    // gone.
    if (this.textureView != null)
      this.textureView.setSurfaceTextureListener(null);
  }

  @Override
  public final void onBufferingUpdate(MediaPlayer mp, int percent)
  {
    this.controller.updateProgress();
  }

  @Override
  public final void onCompletion(MediaPlayer mp)
  {
    // When playback ends, the screen is closed through the activity's back handling unless the
    // activity reports back was already pressed; the host must be a ReplayActivity for this cast.
    this.playerController.onCompletion();
    ReplayActivity activity = (ReplayActivity)getHostActivity();
    if (!activity.wasBackPressed())
      activity.onBackPressed();
  }

  @Override
  public final boolean onError(MediaPlayer mp, int what, int extra)
  {
    // The controller decides whether the error counts as handled, and its boolean goes straight
    // back to MediaPlayer.
    return this.playerController.onError(what);
  }

  @Override
  public final boolean onInfo(MediaPlayer mp, int what, int extra)
  {
    switch (what)
    {
    // Returning false leaves every info code unhandled.
    case MediaPlayer.MEDIA_INFO_BUFFERING_START:
      WebPageHelper.showLoadingOverlay(this.containerLayout);
      break;
    case MediaPlayer.MEDIA_INFO_BUFFERING_END:
      WebPageHelper.hideLoadingOverlay(this.containerLayout);
      break;
    default:
      break;
    }
    return false;
  }

  @Override
  public final void onPrepared(MediaPlayer mp)
  {
    // Each player's prepared callback goes to the controller first. Message 1 is sent only when
    // the controller then reports isPrepared, so a callback that leaves it unprepared starts
    // nothing.
    this.playerController.onPlayerPrepared(mp);
    if (this.playerController.isPrepared())
      this.handler.sendEmptyMessage(1);
  }

  @Override
  public final void onSeekComplete(MediaPlayer mp)
  {
    this.playerController.onSeekComplete();
    // The progress display is refreshed because the position has just jumped.
    this.controller.updateProgress();
  }

  @Override
  public final void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height)
  {
    this.handler.sendEmptyMessage(2);
  }

  @Override
  public final boolean onSurfaceTextureDestroyed(SurfaceTexture surface)
  {
    // Returning true lets the TextureView release the SurfaceTexture itself. Message 3 keeps
    // tryStart from using it until a new one becomes available.
    this.handler.sendEmptyMessage(3);
    return true;
  }

  @Override
  public final void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height)
  {
  }

  @Override
  public final void onSurfaceTextureUpdated(SurfaceTexture surface)
  {
  }

  @Override
  public final void onVideoSizeChanged(MediaPlayer mp, int width, int height)
  {
    this.textureView.setVideoSize(width, height);
  }

  @Override
  public final void onStart()
  {
    super.onStart();
    this.mediaPlayer = new MediaPlayer();
    this.mediaPlayer.setOnBufferingUpdateListener(this);
    this.mediaPlayer.setOnCompletionListener(this);
    this.mediaPlayer.setOnErrorListener(this);
    this.mediaPlayer.setOnInfoListener(this);
    this.mediaPlayer.setOnPreparedListener(this);
    this.mediaPlayer.setOnSeekCompleteListener(this);
    this.mediaPlayer.setOnVideoSizeChangedListener(this);
    if (this.videoData.secondarySource != null)
    {
      this.secondaryPlayer = new MediaPlayer();
      this.secondaryPlayer.setOnBufferingUpdateListener(this);
      this.secondaryPlayer.setOnCompletionListener(this);
      this.secondaryPlayer.setOnErrorListener(this);
      this.secondaryPlayer.setOnInfoListener(this);
      this.secondaryPlayer.setOnPreparedListener(this);
      this.secondaryPlayer.setOnSeekCompleteListener(this);
      this.secondaryPlayer.setOnVideoSizeChangedListener(this);
    }
    // A new controller is built on every start and wired to the on-screen controls, because onStop
    // releases and drops the previous one.
    this.playerController = new ReplayPlayerControl(this.mediaPlayer, this.secondaryPlayer);
    this.controller.setMediaPlayer(this.playerController);
    this.controller.setEnabled(true);
    // Failures are logged and told with the no-video message. The player then never reports
    // prepared, so the handler never starts playback.
    try
    {
      this.playerController.setDataSources(this.videoData.primarySource, this.videoData.secondarySource);
      this.playerController.prepareAsync();
    }
    catch (IllegalStateException e)
    {
      NorratiaLogger.error("Media player source could not be set.");
      e.printStackTrace();
      new MessageDialogFragment().setMessage(MediaUtils.getStringResource("norratiaNoVideoAvailable")).show(getHostActivity().getSupportFragmentManager(), "");
    }
    catch (IOException e)
    {
      NorratiaLogger.error("Video data could not be read.");
      e.printStackTrace();
      new MessageDialogFragment().setMessage(MediaUtils.getStringResource("norratiaNoVideoAvailable")).show(getHostActivity().getSupportFragmentManager(), "");
    }
  }

  @Override
  public final void onStop()
  {
    super.onStop();
    if (this.controller != null)
      this.controller.stopUpdates();
    if (this.playerController != null)
    {
      // Saved before the controller is reset and released, so PlaybackHandler can seek back to
      // this position on the next start.
      this.seekPosition = this.playerController.getCurrentPosition();
      this.playerController.reset();
      this.playerController.release();
      this.playerController = null;
      if (this.mediaPlayer != null)
      {
        // Listeners are detached from both players so neither refers back to this fragment after
        // release.
        this.mediaPlayer.setOnBufferingUpdateListener(null);
        this.mediaPlayer.setOnCompletionListener(null);
        this.mediaPlayer.setOnErrorListener(null);
        this.mediaPlayer.setOnInfoListener(null);
        this.mediaPlayer.setOnPreparedListener(null);
        this.mediaPlayer.setOnSeekCompleteListener(null);
        this.mediaPlayer.setOnVideoSizeChangedListener(null);
      }
      this.mediaPlayer = null;
      if (this.secondaryPlayer != null)
      {
        this.secondaryPlayer.setOnBufferingUpdateListener(null);
        this.secondaryPlayer.setOnCompletionListener(null);
        this.secondaryPlayer.setOnErrorListener(null);
        this.secondaryPlayer.setOnInfoListener(null);
        this.secondaryPlayer.setOnPreparedListener(null);
        this.secondaryPlayer.setOnSeekCompleteListener(null);
        this.secondaryPlayer.setOnVideoSizeChangedListener(null);
      }
      this.secondaryPlayer = null;
      // Clears the handler's prepared flag, so playback waits for a new prepared report from the
      // next onStart.
      this.handler.sendEmptyMessage(4);
    }
    this.stopped = true;
  }
}
