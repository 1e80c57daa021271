package com.norratia.android.ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;

import app.util.media.MediaUtils;

import com.norratia.android.recorder.config.ApiError;
import com.norratia.android.recorder.config.Video;
import com.norratia.android.ui.social.VideoDeleteListener;
import com.norratia.android.ui.social.VisibilityCallback;
import com.norratia.android.ui.social.VisibilityTask;

/**
 * Popup for editing a video: it can delete the video or toggle whether it is
 * public.
 */
public final class EditVideoPopup extends PopupWindow implements VideoDeleteListener
{
	/**
	 * Set by the first delete click and never reset here; only a later click actually deletes.
	 */
	boolean deleteConfirmed = false;
	Button deleteButton;
	private VideoDeleteListener listener;
	/**
	 * Local copy of the video's visibility, flipped on each privacy click; video.isPrivate is not
	 * updated here.
	 */
	boolean isPrivate;
	VisibilityCallback visibilityCallback;
	/**
	 * The visibility request in flight, if any; a new privacy click cancels it before starting
	 * another.
	 */
	VisibilityTask task = null;
	Button privacyButton;
	Video video;

	/**
	 * Create a new popup to edit the supplied video
	 *
	 * @param context
	 *            the context in which to create the PopupWindow
	 * @param videoToEdit
	 *            the Video object that the user will be editing
	 * @param visibilityCallback
	 *            passed to the task that changes the video's visibility
	 * @param listener
	 *            an implementation of {@link VideoDeleteListener}, which will
	 *            be notified if the video is successfully deleted or if an
	 *            error occurs
	 */
	public EditVideoPopup(Context context, Video videoToEdit, VisibilityCallback visibilityCallback, VideoDeleteListener listener)
	{
		super(context);
		video = videoToEdit;
		this.visibilityCallback = visibilityCallback;
		this.listener = listener;

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View contentView = inflater.inflate(MediaUtils.getResourceId("layout", "z_norratia_popup_edit_video"), null, false);

		deleteButton = (Button) contentView.findViewById(MediaUtils.getResourceId("id", "delete"));
		// The click listeners read and write this popup's package-private fields directly.
		deleteButton.setOnClickListener(new DeleteClickListener(this));

		privacyButton = (Button) contentView.findViewById(MediaUtils.getResourceId("id", "privatePublic"));
		isPrivate = video.isPrivate;
		privacyButton.setText(isPrivate ? MediaUtils.getStringResource("norratiaMakePublic") : MediaUtils.getStringResource("norratiaMakePrivate"));
		privacyButton.setOnClickListener(new PrivacyClickListener(this));

		setContentView(contentView);

		// the touch interceptor dismisses the popup on touches outside its
		// content and passes the other touches on to the content
		setWindowLayoutMode(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable so the popup receives key events such as back.
		setFocusable(true);
		setTouchInterceptor(new PopupTouchListener(this, contentView));
	}

	/*
	 * Forwards the result to the listener and dismisses the popup.
	 */
	@Override
	public final void onSuccess(Video result)
	{
		// forward the event to our listener, and dismiss ourselves
		listener.onSuccess(result);
		dismiss();
	}

	/**
	 * Failures are forwarded without dismissing, so the popup stays open.
	 */
	@Override
	public final void onFailure(Video result, ApiError reason)
	{
		listener.onFailure(result, reason);
	}
}
