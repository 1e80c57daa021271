/*
 * Runs the controller's timed work on the handler's thread. Message 1 hides the controls, but only
 * while the player is playing. Message 2 refreshes progress and requeues itself while the controls
 * are shown, playing and not being dragged.
 */
package com.norratia.android.ui.views;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class ControllerHandler extends Handler {	
	/**
	 * Weak, so delayed messages still in the queue do not keep the view alive.
	 */
	final private WeakReference controllerRef;

	ControllerHandler(MediaControllerView controller) {
		this.controllerRef = new WeakReference(controller);
	}
	
	@Override
	public void handleMessage(Message msg) {
		MediaControllerView controller = (MediaControllerView)controllerRef.get();
		if(controller != null) {
			if(controller.mediaPlayer != null) {
				int progressPos;
				switch(msg.what) {
				case 1:
					if(controller.mediaPlayer.isPlaying()) {
						controller.hide();
					}
					break;
				case 2:
					progressPos = controller.updateProgress();
					if(!controller.seeking && controller.showing && controller.mediaPlayer.isPlaying()) {
						msg = obtainMessage(2);
						removeMessages(2);
						// Aligns the next refresh with the next 100 ms step of playback: at
						// position 1234 the delay is 100 - 34 = 66 ms.
						sendMessageDelayed(msg, 100 - progressPos % 100);
					}
				}
			}
		}
	}

}
