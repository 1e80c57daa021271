/*
 * Overlay of playback controls (play/pause, next, previous, fullscreen, seek bar, times and title)
 * that sits over an anchor FrameLayout and drives a PlayerControl. setAnchorView must run first:
 * it inflates the control layout and wires it through findViews, and until then show does nothing.
 * showWithTimeout attaches the overlay, fades it in, starts the progress loop (message 2) on
 * ControllerHandler and schedules the auto-hide (message 1). hide fades the overlay out, and
 * HideAnimationListener detaches it. Package-private fields such as showing, seeking, seekTarget
 * and wasPlaying are shared with the listener classes, which read and set them directly.
 */
package com.norratia.android.ui.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.norratia.android.Norratia.NorratiaLogger;
import com.norratia.android.ui.adapter.PlayerControl;
import com.norratia.android.ui.web.WebPageHelper;

import app.util.media.MediaUtils;

import java.util.Formatter;
import java.util.Locale;

public class MediaControllerView extends FrameLayout {
   /**
    * Whether playback was running when a seek drag began, so the release can resume it.
    */
   boolean wasPlaying;
   /**
    * True from the fade-in in showWithTimeout until hide; it keeps the overlay from being re-added
    * and re-animated.
    */
   boolean showing;
   /**
    * Position in ms chosen by the drag, sought on release.
    */
   int seekTarget;
   PlayerControl mediaPlayer;
   ViewGroup anchorView;
   /**
    * True while the seek bar is dragged; updateProgress then leaves the bar and times alone, and
    * the refresh loop stops.
    */
   boolean seeking;
   /**
    * Changed only by toggleFullscreen; picks the fullscreen or unfullscreen icon.
    */
   private boolean fullscreen = false;

	/**
	 * Keeps the context for inflating in setAnchorView; the view fields stay null until then.
	 */
	public MediaControllerView(Context context) {
      super(context);
      this.context = context;
   }

   /**
    * Finds each control in the inflated layout by resource name and wires its listener. Pause,
    * fullscreen, next, previous, progress and time views are null-checked. The title, filler,
    * title bar and control bar are used without a check, so a layout lacking them throws
    * NullPointerException. This runs on every setAnchorView, so buttons follow the current field
    * values.
    */
   @SuppressLint("ClickableViewAccessibility")
   private void findViews(View view) {
      this.pauseImage = (ImageView)view.findViewById(MediaUtils.getResourceId("id", "pauseImage"));
      this.pauseButton = (LinearLayout)view.findViewById(MediaUtils.getResourceId("id", "pauseButton"));
      if(this.pauseButton != null) {
         this.pauseButton.requestFocus();
         this.pauseButton.setOnClickListener(this.pauseClickListener);
      }

      this.fullscreenImage = (ImageView)view.findViewById(MediaUtils.getResourceId("id", "fullscreenImage"));
      this.fullscreenButton = (LinearLayout)view.findViewById(MediaUtils.getResourceId("id", "fullscreenButton"));
      if(this.fullscreenButton != null) {
         // After disableFullscreenButton both button and image are hidden; otherwise the click is
         // wired only when a fullscreen listener exists.
         if (!this.showFullscreenButton) {
            this.fullscreenButton.setVisibility(View.GONE);
            this.fullscreenImage.setVisibility(View.GONE);
         } else {
            this.fullscreenButton.requestFocus();
            this.fullscreenButton.setOnClickListener(this.fullscreenListener != null ? new FullscreenClickListener(this) : null);
         }
      }

      this.nextImage = (ImageView)view.findViewById(MediaUtils.getResourceId("id", "nextImage"));
      this.nextButton = (LinearLayout)view.findViewById(MediaUtils.getResourceId("id", "nextButton"));
      if(this.nextButton != null) {
         this.nextImage.setImageResource(MediaUtils.getResourceId("drawable", "norratia_player_next_icon"));
         // Next and previous show only with a listener, which setButtonListeners gives and a later
         // setAnchorView keeps.
         this.nextButton.setOnClickListener(this.nextListener);
         this.nextButton.setVisibility(this.nextListener != null ? View.VISIBLE : View.GONE);
      }

      this.prevImage = (ImageView)view.findViewById(MediaUtils.getResourceId("id", "prevImage"));
      this.prevButton = (LinearLayout)view.findViewById(MediaUtils.getResourceId("id", "prevButton"));
      if(this.prevButton != null) {
         this.prevImage.setImageResource(MediaUtils.getResourceId("drawable", "norratia_player_prev_icon"));
         this.prevButton.setOnClickListener(this.prevListener);
         this.prevButton.setVisibility(this.prevListener != null ? View.VISIBLE : View.GONE);
      }

      this.progressBar = (ProgressBar)view.findViewById(MediaUtils.getResourceId("id", "mediacontroller_progress"));
      if(this.progressBar != null) {
         if(this.progressBar instanceof SeekBar) {
            SeekBar seeker = (SeekBar)this.progressBar;
            seeker.setOnSeekBarChangeListener(this.seekListener);
         }

         // The bar runs from 0 to 1000, so a step is a tenth of a percent; updateProgress and
         // SeekBarListener both scale by this maximum.
         this.progressBar.setMax(1000);
      }

      this.timeView = (TextView)view.findViewById(MediaUtils.getResourceId("id", "time"));
      this.currentTimeView = (TextView)view.findViewById(MediaUtils.getResourceId("id", "time_current"));
      // The formatter writes into this builder, which formatTime clears before each use.
      this.formatBuilder = new StringBuilder();
      this.formatter = new Formatter(this.formatBuilder, Locale.getDefault());

      this.titleView = (TextView)view.findViewById(MediaUtils.getResourceId("id", "title_text"));

      this.titleView.setText(this.videoTitle);

      if (!this.includeTitle) {
         this.titleView.setVisibility(View.GONE);
      }
      // Touch routing: the filler and the root return false, so touches on empty space go on to
      // the views below the overlay. The title bar shows the controls and consumes the touch, and
      // the control bar consumes touches so none pass through it.
      RelativeLayout filler = (RelativeLayout)view.findViewById(MediaUtils.getResourceId("id", "filler"));
      filler.setOnTouchListener(new NonConsumingTouchListener());
      view.setOnTouchListener(new PassThroughTouchListener());

      LinearLayout title_bar = (LinearLayout)view.findViewById(MediaUtils.getResourceId("id", "title_bar"));
      title_bar.setOnTouchListener(new ShowControllerTouchListener(this));

      LinearLayout control_bar = (LinearLayout)view.findViewById(MediaUtils.getResourceId("id", "control_bar"));
      control_bar.setOnTouchListener(new ConsumingTouchListener());
   }

   /**
    * Formats milliseconds as two-digit minutes and seconds, adding hours only when there are any:
    * 3723000 ms gives 1:02:03 and 65000 ms gives 01:05. The builder is cleared first, and toString
    * copies the text out.
    */
   final String formatTime(int timeMs) {
      int totalSeconds = timeMs / 1000;
      int seconds = totalSeconds % 60;
      int minutes = totalSeconds / 60 % 60;
      int hours = totalSeconds / 3600;
      this.formatBuilder.setLength(0);
      return hours > 0?this.formatter.format("%d:%02d:%02d", new Object[]{Integer.valueOf(hours), Integer.valueOf(minutes), Integer.valueOf(seconds)}).toString():this.formatter.format("%02d:%02d", new Object[]{Integer.valueOf(minutes), Integer.valueOf(seconds)}).toString();
   }

   /**
    * Shows the controls with a 4-second auto-hide.
    */
   public void show() {
      this.showWithTimeout(4000);
   }

   /**
    * Shows the overlay and rearms its timers. Attaching and fading in happen only when the overlay
    * is not yet showing and an anchor is set. Icons, the refresh loop and the hide timer are
    * updated on every call, so repeated calls extend the timeout.
    */
   public void showWithTimeout(int timeoutMs) {
      if(!this.showing && this.anchorView != null) {
         this.updateProgress();
         if(this.pauseButton != null) {
            this.pauseButton.requestFocus();
         }

         // Adds itself to the anchor, filling it, only if it is not already a child; a view that
         // is fading out is still attached.
         if(this.anchorView.indexOfChild(this) == -1) {
            FrameLayout.LayoutParams layoutAbove = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            this.anchorView.addView(this, layoutAbove);
         }

         FadeAnimation showingAnimation = new FadeAnimation(0.0F, 1.0F);
         this.controllerView.clearAnimation();
         this.controllerView.startAnimation(showingAnimation);
         this.showing = true;
      }

      this.updatePlayPauseButton();
      this.updateFullscreenButton();
      // Starts the refresh loop; ControllerHandler keeps it going while the overlay is showing and
      // playing and no drag is underway.
      this.handler.sendEmptyMessage(2);
      Message msg = this.handler.obtainMessage(1);
      if(timeoutMs > 0) {
         // Removing the old message restarts the countdown: two calls with 4000, two seconds
         // apart, hide the overlay four seconds after the second call.
         this.handler.removeMessages(1);
         this.handler.sendMessageDelayed(msg, timeoutMs);
      }

   }

   /**
    * Stores the next, previous and fullscreen handlers and applies them to buttons that already
    * exist; a later setAnchorView applies them again through findViews. A null listener disables
    * its button without hiding it, and a non-null one shows the button and sets its icon. The
    * fullscreen button gets a FullscreenClickListener, which forwards clicks to the stored
    * listener.
    */
   public void setButtonListeners(OnClickListener prev, OnClickListener next, OnClickListener fullscreen) {
      this.nextListener = next;
      this.prevListener = prev;
      this.fullscreenListener = fullscreen;
      if(this.nextButton != null) {
         this.nextButton.setOnClickListener(this.nextListener);
         this.nextButton.setEnabled(this.nextListener != null);
         if (this.nextListener != null) {
            this.nextButton.setVisibility(View.VISIBLE);
            this.nextImage.setImageResource(MediaUtils.getResourceId("drawable", "norratia_player_next_icon"));
         }
      }

      if(this.prevButton != null) {
         this.prevButton.setOnClickListener(this.prevListener);
         this.prevButton.setEnabled(this.prevListener != null);
         if (this.prevListener != null) {
            this.prevButton.setVisibility(View.VISIBLE);
            this.prevImage.setImageResource(MediaUtils.getResourceId("drawable", "norratia_player_prev_icon"));
         }
      }
      if(this.fullscreenButton != null) {
         this.fullscreenButton.setOnClickListener(new FullscreenClickListener(this));
         this.fullscreenButton.setEnabled(this.fullscreenListener != null);
         if (this.fullscreenListener != null) {
            this.fullscreenButton.setVisibility(View.VISIBLE);
            this.fullscreenImage.setImageResource(MediaUtils.getResourceId("drawable", "norratia_player_fullscreen_icon"));
         }
      }
   }

   /** Starts the progress refresh loop (message 2). */
   public void startUpdates() {
      this.handler.sendEmptyMessage(2);
   }

   /**
    * Cancels queued refreshes; a later show or seek release starts the loop again.
    */
   public void stopUpdates() {
      this.handler.removeMessages(2);
   }

   /** Before a new clip: no pending hide or refresh, an empty bar and the play icon. */
   public void resetControls() {
      cancelHideMessages();
      if (this.progressBar != null) {
         this.progressBar.setProgress(0);
         this.progressBar.setSecondaryProgress(0);
      }
      hideLoading();
      updatePlayPauseButton();
   }

   /** The loading overlay over the player, while the clip buffers or seeks. */
   public void showLoading() {
      WebPageHelper.showLoadingOverlay(this.anchorView);
   }

   public void hideLoading() {
      WebPageHelper.hideLoadingOverlay(this.anchorView);
   }

   /** Shows the icon of the next action (play or replay once the clip has ended). */
   public void showPlayButton() {
      updatePlayPauseButton();
   }

   /** Shows the controls without a hide timeout. */
   public void showControls() {
      showWithTimeout(0);
   }

   public boolean isShowing() {
      return this.showing;
   }

   public boolean isFullscreen() {
      return this.fullscreen;
   }

   /**
    * Fades the overlay out and stops the refresh loop. The view stays attached until
    * HideAnimationListener removes it at the end of the fade. Without an anchor nothing happens.
    * showing is cleared at once, so a show during the fade starts a new fade-in.
    */
   public void hide() {
      if(this.anchorView != null) {
         try {
            Animation hideAnimation = new FadeAnimation(1.0F, 0.0F);
            hideAnimation.setAnimationListener(new HideAnimationListener(this));
            this.controllerView.clearAnimation();
            this.controllerView.startAnimation(hideAnimation);
            this.handler.removeMessages(2);
         } catch (IllegalArgumentException e) {
            NorratiaLogger.warn("MediaController", "already removed");
         }

         this.showing = false;
      }
   }

   /**
    * Reads position and duration from the player, writes them to the bar and time labels, and
    * returns the position in ms, which ControllerHandler uses to time the next refresh. Without a
    * player, or during a drag, it returns 0 and touches no view, so the drag's own values stay on
    * screen. A completed clip is shown at its full duration.
    */
   public int updateProgress() {
      if(this.mediaPlayer != null && !this.seeking) {
         int position = this.mediaPlayer.getCurrentPosition();
         int duration = this.mediaPlayer.getDuration();
         if (this.mediaPlayer.isComplete()) {
            position = duration;
         }

         if(this.progressBar != null) {
            if(duration > 0) {
               // Computed in long because 1000 times the position overflows an int past about 35
               // minutes: 90000 ms of 120000 ms gives 750. A duration of 0 or less leaves the bar
               // unchanged.
               long timeTimesThousand = 1000L * position / duration;
               this.progressBar.setProgress((int)timeTimesThousand);
            }

            int bufferPercentage = this.mediaPlayer.getBufferPercentage();
            // Buffer percentage 0–100 times 10 matches the maximum of 1000: 40% gives 400.
            this.progressBar.setSecondaryProgress(bufferPercentage * 10);
         }

         if(this.timeView != null) {
            this.timeView.setText(this.formatTime(duration));
         }

         if(this.currentTimeView != null) {
            this.currentTimeView.setText(this.formatTime(position));
         }

         return position;
      } else {
         return 0;
      }
   }

   /**
    * Drops both the queued refresh and the queued auto-hide.
    */
   public void cancelHideMessages() {
      this.handler.removeMessages(2);
      this.handler.removeMessages(1);
   }

   /**
    * Sets the icon to pause while playing, to replay once the clip is complete, and to play
    * otherwise. Nothing happens until the layout, the pause button and the player are all set.
    */
   public void updatePlayPauseButton() {
      if(this.controllerView != null && this.pauseButton != null && this.mediaPlayer != null) {
         if(this.mediaPlayer.isPlaying()) {
            this.pauseImage.setImageResource(MediaUtils.getResourceId("drawable", "norratia_player_pause_icon"));
         } else if (this.mediaPlayer.isComplete()) {
            this.pauseImage.setImageResource(MediaUtils.getResourceId("drawable", "norratia_player_replay_icon"));
         } else {
            this.pauseImage.setImageResource(MediaUtils.getResourceId("drawable", "norratia_player_play_icon"));
         }
      }

   }
   
   /**
    * Sets the icon to match the fullscreen flag and hides the button again after
    * disableFullscreenButton. It needs the layout, the button and a player.
    */
   public void updateFullscreenButton() {
	   if(this.controllerView != null && this.fullscreenButton != null && this.mediaPlayer != null) {
		   if (this.fullscreen) {
			   this.fullscreenImage.setImageResource(MediaUtils.getResourceId("drawable", "norratia_player_unfullscreen_icon"));
		   } else {
			   this.fullscreenImage.setImageResource(MediaUtils.getResourceId("drawable", "norratia_player_fullscreen_icon"));
		   }
		   if (!this.showFullscreenButton) {
			   this.fullscreenButton.setVisibility(View.GONE);
		   }
	   }
   }

   /**
    * Only sets the flag, so the button goes away at the next findViews or icon update. It also
    * pads the time label's right side. It must follow setAnchorView, because it reads the inflated
    * layout.
    */
   public void disableFullscreenButton() {
	   this.showFullscreenButton = false;
	   TextView timeView = (TextView)this.controllerView.findViewById(MediaUtils.getResourceId("id", "time"));
	   timeView.setPadding(0, 0, MediaUtils.getDimenResource("norratiaMediaControlsSpacing"), 0);
   }

   /**
    * Flips only the stored flag and the icon; with no player set it does nothing.
    */
   public void toggleFullscreen() {
	   if (this.mediaPlayer != null) {
		   this.fullscreen = !this.fullscreen;
		   updateFullscreenButton();
	   }
   }

   /**
    * controllerView is set only by setAnchorView, so this wires views only if that call has
    * already run.
    */
   @Override
   public void onFinishInflate() {
      if(this.controllerView != null) {
         this.findViews(this.controllerView);
      }

   }

   @Override
   public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
      super.onInitializeAccessibilityEvent(event);
      event.setClassName(MediaControllerView.class.getName());
   }

   @Override
   public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
      super.onInitializeAccessibilityNodeInfo(info);
      info.setClassName(MediaControllerView.class.getName());
   }

   /**
    * Sets the parent the overlay attaches to and rebuilds the controls: old children are removed,
    * the layout is inflated again, and findViews wires it using the current listeners, title and
    * flags. Call it before show. The overlay itself is added to the anchor only by
    * showWithTimeout.
    */
   public void setAnchorView(FrameLayout view) {
      this.anchorView = view;
      FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
      this.removeAllViews();
      LayoutInflater inflate = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      this.controllerView = inflate.inflate(MediaUtils.getResourceId("layout", "z_norratia_media_controller"), null);
      this.findViews(this.controllerView);
      this.addView(this.controllerView, frameParams);
   }

   /**
    * Even when enabling, next and previous stay disabled without a listener; the fullscreen button
    * is not changed.
    */
   @Override
   public void setEnabled(boolean enabled) {
      if(this.pauseButton != null) {
         this.pauseButton.setEnabled(enabled);
      }

      if(this.nextButton != null) {
         this.nextButton.setEnabled(enabled && this.nextListener != null);
      }

      if(this.prevButton != null) {
         this.prevButton.setEnabled(enabled && this.prevListener != null);
      }

      if(this.progressBar != null) {
         this.progressBar.setEnabled(enabled);
      }

      super.setEnabled(enabled);
   }

   /**
    * Stored so that findViews applies it after later inflation, and applied at once if the title
    * view exists.
    */
   public void setIncludeTitle(boolean flag) {
      this.includeTitle = flag;
      if(this.titleView != null) {
         if(this.includeTitle) {
            this.titleView.setVisibility(View.VISIBLE);
         } else {
            this.titleView.setVisibility(View.GONE);
         }
      }

   }

   /**
    * Refreshes both icons for the new player; it does not start the refresh loop.
    */
   public void setMediaPlayer(PlayerControl player) {
      this.mediaPlayer = player;
      this.updatePlayPauseButton();
      this.updateFullscreenButton();
   }

   /**
    * Stored for findViews and shown at once if the title view exists.
    */
   public void setVideoTitle (String videoTitle) {
      this.videoTitle = videoTitle;

      if (this.titleView != null) {
         this.titleView.setText(this.videoTitle);
      }
   }

   private View controllerView;
   private Context context;
   private ImageView pauseImage;
   private ImageView fullscreenImage;
   private ImageView nextImage;
   private ImageView prevImage;
   private ProgressBar progressBar;
   private TextView titleView;
   private TextView timeView;
   /**
    * Package-private so SeekBarListener can show the drag target time.
    */
   TextView currentTimeView;
   private StringBuilder formatBuilder;
   private Formatter formatter;
   private LinearLayout pauseButton;
   private LinearLayout fullscreenButton;
   private LinearLayout nextButton;
   private LinearLayout prevButton;
   private OnClickListener nextListener;
   private OnClickListener prevListener;
   /**
    * Package-private so FullscreenClickListener can forward clicks to it.
    */
   OnClickListener fullscreenListener;
   /**
    * Carries the hide (1) and refresh (2) messages. It is created with the view, so it is bound to
    * the constructing thread's Looper.
    */
   Handler handler = new ControllerHandler(this);
   /**
    * Cleared only by disableFullscreenButton.
    */
   private boolean showFullscreenButton = true;
   private boolean includeTitle;
   private String videoTitle = "";
   private OnClickListener pauseClickListener = new PlayPauseClickListener(this);
   private SeekBar.OnSeekBarChangeListener seekListener = new SeekBarListener(this);
}
