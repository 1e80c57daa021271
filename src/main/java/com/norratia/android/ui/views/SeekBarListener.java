/*
 * Handles the seek bar of the media controls. While the thumb is dragged, it pauses playback,
 * stops progress refreshes and shows the target time. On release it seeks, resumes if playback had
 * been running, and restarts the refresh loop.
 */
package com.norratia.android.ui.views;

import android.widget.SeekBar;

import com.norratia.android.Norratia.NorratiaLogger;

class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

	private MediaControllerView controller;

	SeekBarListener(MediaControllerView controller) {
		this.controller = controller;
	}

	@Override
	public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
		if(controller.mediaPlayer != null && fromuser) {
			int duration = controller.mediaPlayer.getDuration();
			float percentDone = (float)progress / (float)bar.getMax();
			// Maps bar progress to ms: progress 250 of 1000 on a 200000 ms clip targets 50000 ms.
			controller.seekTarget = (int)((float)duration * percentDone);
			if(controller.currentTimeView != null) {
				controller.currentTimeView.setText(controller.formatTime(controller.seekTarget));
			}
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar bar) {
		NorratiaLogger.debug("mSeekListener.onStartTrackingTouch()");
		// A one-hour timeout keeps the controls up during the drag.
		controller.showWithTimeout(3600000);
		controller.seeking = true;
		// The target starts at the current position, so a release without movement seeks in place.
		controller.seekTarget = controller.mediaPlayer.getCurrentPosition();
		controller.wasPlaying = controller.mediaPlayer.isPlaying();
		if(controller.wasPlaying) {
			controller.mediaPlayer.pause();
		}
		// Removes the refresh that showWithTimeout just queued, which ran before seeking was set.
		controller.handler.removeMessages(2);
	}

	@Override
	public void onStopTrackingTouch(SeekBar bar) {
		NorratiaLogger.debug("mSeekListener.onStopTrackingTouch()");
		// Cleared first, so the updateProgress below and the restarted loop draw the real position
		// again.
		controller.seeking = false;
		controller.mediaPlayer.seekTo(controller.seekTarget);
		if(controller.wasPlaying) {
			controller.mediaPlayer.start();
		}
		controller.updateProgress();
		controller.updatePlayPauseButton();
		controller.showWithTimeout(4000);
		controller.handler.sendEmptyMessage(2);
	}

}
