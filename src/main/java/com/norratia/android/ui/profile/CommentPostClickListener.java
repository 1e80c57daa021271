/*
 * Posts the text in the comment box on the current video when the user is signed in, and otherwise
 * opens a sign-in dialog. The post runs as a background task whose reference is kept on the
 * fragment, so a new tap replaces and cancels the previous one. The post button is disabled here
 * and is never re-enabled in this class.
 */
package com.norratia.android.ui.profile;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import app.util.media.MediaUtils;

import com.norratia.android.login.AuthProviders;
import com.norratia.android.login.UserAccount;
import com.norratia.android.recorder.config.Video;
import com.norratia.android.ui.NorratiaActivity;
import com.norratia.android.ui.dialog.SignInDialogFragment;
import com.norratia.android.ui.social.CommentPostTask;

final class CommentPostClickListener implements View.OnClickListener {
    private VideoPlayerFragment fragment;

	private EditText text;
	private Button button;

	CommentPostClickListener(VideoPlayerFragment videoPlayerFragment, EditText commentText,
                             Button commentButton) {
		super();
    this.fragment = videoPlayerFragment;
    this.text = commentText;
    this.button = commentButton;
	}

	@Override
	public final void onClick(View view) {
		if (AuthProviders.getNorratiaAuth().isLoggedIn()) {
			// The current video is the entry at the fragment's position in its video list; the
			// cast requires that list to hold Video objects.
			String videoId = ((Video) fragment.videos.get(fragment.position)).id;
			String commentText = text.getEditableText().toString();
			// The button is disabled before the task starts, so repeated taps cannot queue more
			// posts while this one runs.
			button.setEnabled(false);

			// Any earlier post is cancelled before the reference is replaced, so only one post
			// task on the fragment stays live.
			if (fragment.postTask != null) {
				fragment.postTask.cancel(true);
			}

            fragment.postTask = new CommentPostTask(fragment, videoId,
                    UserAccount.getCurrentUser(), commentText);
            fragment.postTask.execute();
		} else {
			// The host must be a NorratiaActivity for this cast to succeed.
			NorratiaActivity activity = (NorratiaActivity) fragment.getHostActivity();
			SignInDialogFragment df = new SignInDialogFragment(activity,
                    MediaUtils.getStringResource("norratiaMustSignInToComment"));
			df.show(activity.getSupportFragmentManager(), null);
		}
	}
}
