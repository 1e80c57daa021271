/*
 * Toggles playback on the controller's player, refreshes the icon, then shows the controls for 4
 * seconds. With no player set, it only shows the controls.
 */
package com.norratia.android.ui.views;

import android.view.View;

class PlayPauseClickListener implements View.OnClickListener {

	private MediaControllerView controller;
	
	PlayPauseClickListener(MediaControllerView controller) {
		this.controller = controller;
	}
	
	@Override
	public void onClick(View v) {
		if(controller.mediaPlayer != null) {
			if(controller.mediaPlayer.isPlaying()) {
				controller.mediaPlayer.pause();
			} else {
				controller.mediaPlayer.start();
			}

		      controller.updatePlayPauseButton();
		   }

		   controller.showWithTimeout(4000);
	}
}
