/*
 * Starts sharing a recorded video. With no network it only shows a no-internet dialog; otherwise
 * it locks the share form, builds one ShareInfo for each share target switched on in shared
 * preferences, fills a ShareIntentBuilder with the video's details, and starts the built intent as
 * a service. The fragment is registered as an upload listener before the service starts, and the
 * form stays locked after this method returns. An empty title or description falls back to a
 * per-provider default in each ShareInfo and to a generic default description for the upload
 * itself.
 */
package com.norratia.android.ui.profile;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;

import app.util.media.MediaUtils;

import com.norratia.android.DeveloperKeyProvider;
import com.norratia.android.Norratia;
import com.norratia.android.UploadListenerRegistry;
import com.norratia.android.core.Video;
import com.norratia.android.login.EmailShare;
import com.norratia.android.login.FacebookShare;
import com.norratia.android.login.KakaoTalkShare;
import com.norratia.android.login.LineShare;
import com.norratia.android.login.NicoNicoAuth;
import com.norratia.android.login.TwitterAuth;
import com.norratia.android.login.YouTubeAuth;
import com.norratia.android.oauth.ShareIntentBuilder;
import com.norratia.android.recorder.config.AuthProviderId;
import com.norratia.android.recorder.config.ShareInfo;
import com.norratia.android.ui.dialog.NoInternetDialogFragment;
import com.norratia.android.ui.web.WebPageHelper;

import java.io.File;

import org.scribe.model.Token;

final class ShareClickListener implements View.OnClickListener {
    private ShareFragment fragment;
	private Video video;
	/**
	 * The form supplies the title and description fields, the share button and the target views it
	 * disables; fragment supplies the share targets, the voice toggle, the loop bound and the host
	 * activity for the dialog and the overlay.
	 */
	private ShareFragment form;

	ShareClickListener(ShareFragment shareFragment, ShareFragment shareForm, Video recordedVideo) {
		super();
		this.fragment = shareFragment;
        this.form = shareForm;
		this.video = recordedVideo;
	}

	@Override
	public final void onClick(View v) {
		// With no connection nothing is locked or sent, so the form stays usable for a later try.
		if (!MediaUtils.isNetworkConnected()) {
			NoInternetDialogFragment noInternetDialog = new NoInternetDialogFragment();
			noInternetDialog.show(fragment.getHostActivity().getFragmentManager(), null);
        } else {
            // The text fields, the share button and the target views are disabled while the share
            // runs, so the values read below cannot change partway through.
            form.titleEdit.setFocusable(false);
            form.titleEdit.setFocusableInTouchMode(false);
            form.titleEdit.setEnabled(false);
            form.descriptionEdit.setFocusable(false);
            form.descriptionEdit.setFocusableInTouchMode(false);
            form.descriptionEdit.setEnabled(false);
            form.shareButton.setText(MediaUtils.getResourceId("string", "norratiaUploading"));
            form.shareButton.setEnabled(false);
            for (int i = 0; i < fragment.shareTargetViews.length; i++) {
                form.shareTargetViews[i].setEnabled(false);
            }

            String title = form.titleEdit.getEditableText().toString();
            // An empty field becomes null, so each provider below can use its own default; e.g. a
            // blank title gives YouTube the prefixed default title.
            if (title != null && title.length() == 0) {
                title = null;
            }
            String description = form.descriptionEdit.getEditableText().toString();
            if (description != null && description.length() == 0) {
                description = null;
            }

            ShareIntentBuilder builder =
                    new ShareIntentBuilder();

			final SharedPreferences sharedPreferences = Norratia.getSharedPreferences();
			
			for (int targetIndex = 0; targetIndex < fragment.shareTargets.length; targetIndex++) {
				// A target is used only when its slot is non-null and the preference shareOn plus
				// its name is true; a missing preference counts as off.
				if (fragment.shareTargets[targetIndex] != null && sharedPreferences.getBoolean("shareOn" + fragment.shareTargets[targetIndex].getName(), false)) {
					ShareInfo shareInfo = new ShareInfo();
                    // Targets are matched by class and the first matching branch wins; a target of
                    // any other class leaves provider null and is skipped below.
                    if (fragment.shareTargets[targetIndex] instanceof EmailShare) {
						shareInfo.provider = AuthProviderId.EMAIL;
                        shareInfo.title = (title != null) ? title : DeveloperKeyProvider.getDefaultEmailSubject();
                        shareInfo.description = (description != null) ? description : DeveloperKeyProvider.getDefaultEmailBody();
                    } else if (fragment.shareTargets[targetIndex] instanceof FacebookShare) {
						shareInfo.provider = AuthProviderId.FACEBOOK;
                        shareInfo.title = (title != null) ? title : DeveloperKeyProvider.getDefaultTitle();
                        shareInfo.description = (description != null) ? description : DeveloperKeyProvider.getDefaultFacebookDescription();
						// Facebook gets only the session's token string; with no session no token
						// is sent.
						Token token = FacebookShare.getSession();
						if (token != null) {
							shareInfo.token = token.getToken();
						}
                    } else if (fragment.shareTargets[targetIndex] instanceof LineShare) {
						// LINE gets only a title and no description.
						shareInfo.provider = AuthProviderId.LINE;
                        shareInfo.title = (title != null) ? title : DeveloperKeyProvider.getDefaultTitle();
                    } else if (fragment.shareTargets[targetIndex] instanceof NicoNicoAuth) {
						shareInfo.provider = AuthProviderId.NICO_NICO;
                        // NicoNico and YouTube titles carry the prefix in brackets; e.g. prefix P
                        // and title Trip give [P] Trip.
                        shareInfo.title = "[" + DeveloperKeyProvider.getTitlePrefix() + "] " +
                                ((title != null) ? title : DeveloperKeyProvider.getDefaultTitle());
                        shareInfo.description = (description != null) ? description : DeveloperKeyProvider.getDefaultNicoNicoDescription();
						// For NicoNico and YouTube both the token and its secret are copied; with
						// no token both stay unset.
						Token token = NicoNicoAuth.getToken();
						if (token != null) {
							shareInfo.token = token.getToken();
							shareInfo.tokenSecret = token.getSecret();
						}
                    } else if (fragment.shareTargets[targetIndex] instanceof TwitterAuth) {
						shareInfo.provider = AuthProviderId.TWITTER;
                        shareInfo.title = (title != null) ? title : DeveloperKeyProvider.getDefaultTwitterTitle();
                        shareInfo.description = (description != null) ? description : DeveloperKeyProvider.getDefaultTwitterDescription();
                    } else if (fragment.shareTargets[targetIndex] instanceof YouTubeAuth) {
						shareInfo.provider = AuthProviderId.YOUTUBE;
                        shareInfo.title = "[" + DeveloperKeyProvider.getTitlePrefix() + "] " +
                                ((title != null) ? title : DeveloperKeyProvider.getDefaultTitle());
                        shareInfo.description = (description != null) ? description : DeveloperKeyProvider.getDefaultYouTubeDescription();
						Token token = YouTubeAuth.getToken();
						if (token != null) {
							shareInfo.token = token.getToken();
							shareInfo.tokenSecret = token.getSecret();
						}
                    } else if (fragment.shareTargets[targetIndex] instanceof KakaoTalkShare) {
						shareInfo.provider = AuthProviderId.KAKAOTALK;
                        // KakaoTalk gets only a title, with its own default.
                        shareInfo.title = (title != null && !title.isEmpty()) ? title : DeveloperKeyProvider.getDefaultKakaoTalkTitle();
					}

					if (shareInfo.provider != null) {
                        builder.addShareInfo(shareInfo);
                    }
				}
			}
			
			// The upload itself takes the generic description default, once each provider had its
			// own.
			if (description == null) {
				description = DeveloperKeyProvider.getDefaultDescription();
			}
			builder.setTitle(title);
			builder.setDescription(description);
			builder.setSessionId(video.directoryPath);
			builder.setVideoId(video.localId);
			// Voice is included under the same three conditions the replay screen uses, so the
			// shared video matches what was previewed.
			builder.setIncludeVoice(video.hasVoiceTrack() && DeveloperKeyProvider.isVoiceOverlayEnabled()
                        && fragment.voiceOverlayToggle.isChecked());
			builder.setDuration(video.duration);
			builder.setRemoteVideoId(video.serverId);
			builder.setThumbnailPath(video.getThumbnailPath());
			// The recording time is the video file's last-modified time in milliseconds;
			// File.lastModified returns 0 when the file does not exist.
			builder.setRecordedAt(new File(video.getVideoPath()).lastModified());
			
			// A video that is already uploaded and has a server id skips the upload and shows no
			// overlay; otherwise the loading overlay covers the main layout while the upload runs.
			if (video.uploaded && video.serverId != null) {
				builder.skipUpload();
			} else {
				ViewGroup mainLayout = (ViewGroup) fragment.getHostActivity().findViewById(MediaUtils.getResourceId("id", "mainlayout"));
				WebPageHelper.showLoadingOverlay(mainLayout);
			}

			// The fragment is registered before the service starts, so it is listening before any
			// upload callback can arrive.
			UploadListenerRegistry.register(fragment);
			Intent shareIntent = builder.build();
			form.getHostActivity().startService(shareIntent);
		}
	}
}
