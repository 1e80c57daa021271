package com.norratia.android.ui.profile;

import android.os.Handler;
import android.os.Message;

import com.norratia.android.DeviceInfo;
import com.norratia.android.Norratia.NorratiaLogger;
import com.norratia.android.recorder.config.Video;
import com.norratia.android.ui.social.ViewCountTask;

import java.lang.ref.WeakReference;

/**
 * A Handler for keeping track of the current player state.
 * Playback starts once both the player and the surface are ready.
 */
final class PlayerStateHandler extends Handler {

	/**
	 * This attribute is needed so this class can manipulate the media player.
	 */
	private final WeakReference fragmentRef;

	/**
	 * Whether or not the media player is ready.
	 */
	private boolean playerReady = false;

	/**
	 * Whether or not the surface is available.
	 */
	private boolean surfaceAvailable = false;

	/**
	 * Constructor, to make a copy of the fragment's reference.
	 * @param fragment The fragment to which to apply this Handler.
	 */
	PlayerStateHandler(VideoPlayerFragment fragment) {
		// Held weakly so queued messages do not keep the fragment alive; get() returns null once
		// it has been collected.
		this.fragmentRef = new WeakReference(fragment);
	}

	/**
	 * Starts playback once both the player and the surface are ready.
	 */
	private void startIfReady() {
		VideoPlayerFragment fragment = (VideoPlayerFragment) this.fragmentRef.get();
		// Messages 1 and 2 can arrive in either order, and playback begins on whichever one
		// completes the pair.
		if (playerReady && surfaceAvailable &&
				fragment != null &&
				fragment.player != null &&
				fragment.surfaceView.getHolder().getSurface() != null) {
			// If the surface cannot be set, the failure is logged and playback continues without a
			// picture.
			try {
				fragment.mediaPlayer.setSurface(fragment.surfaceView.getHolder().getSurface());
			} catch (Throwable t) {
				NorratiaLogger.warn("Couldn't set the MediaPlayer surface, audio playback only, for now.");
			}
			// Zero means no seek, so playback starts from the beginning.
			if (fragment.seekPosition > 0) {
				fragment.player.seekTo(fragment.seekPosition);
			}
			if (!fragment.released) {
				fragment.player.start();
			}
			fragment.attachSurface();
			fragment.populateViews();
			fragment.controller.show();

			new ViewCountTask(fragment).execute(((Video) fragment.videos.get(fragment.position)).id);

			DeviceInfo.reportEvent(4);
		}
	}

	@Override
	public final void handleMessage(Message msg) {
		NorratiaLogger.debug("handleMessage with msg.what: " + msg.what);
		// Codes: 0 clears both flags, 1 marks the player ready, 2 marks the surface available, and
		// 3 and 4 each clear one flag. Other codes are ignored.
		switch (msg.what) {
			case 0:
				playerReady = false;
				surfaceAvailable = false;
				break;
			case 1:
				playerReady = true;
				startIfReady();
				break;
			case 2:
				surfaceAvailable = true;
				startIfReady();
				break;
			case 3:
				surfaceAvailable = false;
				break;
			case 4:
				playerReady = false;
				break;
		}
	}			
}
