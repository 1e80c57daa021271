/*
 * Opens the replay screen for the share screen's recorded video and passes the video path, plus
 * the voice path when voice is on, as one JSON string extra.
 */
package com.norratia.android.ui.profile;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.norratia.android.DeveloperKeyProvider;
import com.google.gson.Gson;
import com.norratia.android.data.replay.model.VideoData;
import com.norratia.android.ui.ReplayActivity;

final class ReplayShareClickListener implements View.OnClickListener {
    private ShareFragment fragment;
	private Activity activity;

	ReplayShareClickListener(ShareFragment shareFragment, Activity activity) {
		super();
        this.fragment = shareFragment;
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(activity, ReplayActivity.class);
		VideoData args = new VideoData();
		args.primarySource = fragment.video.getVideoPath();
		// The voice path is added only when all three hold: the video has a voice track, voice
		// overlay is enabled, and the toggle is checked.
		if (fragment.video.hasVoiceTrack() && DeveloperKeyProvider.isVoiceOverlayEnabled() &&
				fragment.voiceOverlayToggle.isChecked()) {
			// When the voice is not included, secondarySource stays unset.
			args.secondarySource = fragment.video.getVoicePath();
		}
		// The data goes out as Gson JSON under the key serialized, so the receiver must read that
		// key into the same class.
		intent.putExtra("serialized", new Gson().toJson(args));
		activity.startActivityForResult(intent, 0);
	}
}
