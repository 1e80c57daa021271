/*
 * Shows the sign-in screen: it builds the form, checks that the username and password are filled
 * in, runs a SignInTask with them, and handles the result through the SignInCallback methods. A
 * loading overlay covers the screen while the task runs, and both callbacks remove it. On success
 * the login details go to shared preferences, the screen is popped off the back stack, and a
 * dialog opens if the account has unclaimed videos; on failure an error dialog opens. At most one
 * task is kept, and it is cancelled when a new attempt starts or the fragment pauses.
 */
package com.norratia.android.ui.profile;

import app.util.core.ui.ContentFragment;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.util.media.MediaUtils;

import com.norratia.android.Norratia;
import com.norratia.android.font.FontLoader;
import com.norratia.android.font.FontWeight;
import com.norratia.android.recorder.config.ApiError;
import com.norratia.android.recorder.config.LoginResponse;
import com.norratia.android.ui.dialog.MessageDialogFragment;
import com.norratia.android.ui.dialog.NoInternetDialogFragment;
import com.norratia.android.ui.dialog.UnclaimedVideosDialogFragment;
import com.norratia.android.ui.social.SignInCallback;
import com.norratia.android.ui.social.SignInTask;
import com.norratia.android.ui.web.WebPageHelper;

public final class SignInFragment extends ContentFragment implements SignInCallback {
	/**
	 * The fields are package-private so SignInEditorActionListener can read them directly.
	 */
	EditText usernameField;
	EditText passwordField;
	private Button signInButton;

    private View rootView;

    /**
     * Reference to the running sign-in task, kept so that a new attempt or onPause can cancel it.
     */
    private SignInTask signInTask;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(MediaUtils.getResourceId("layout", "z_norratia_fragment_sign_in"), container, false);

		TextView forgotPasswordView = (TextView)view.findViewById(MediaUtils.getResourceId("id", "forgotPassword"));
		// OR-ing in the underline flag keeps the paint flags already set on the view.
		forgotPasswordView.setPaintFlags(forgotPasswordView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
		forgotPasswordView.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));
		forgotPasswordView.setOnClickListener(new ForgotPasswordClickListener(this));

        // rootView must be set here, since both callbacks and attemptSignIn use its parent as the
        // overlay container.
        rootView = view;
		WebPageHelper.setHeaderTitle(rootView, MediaUtils.getStringResource("norratiaSignIn"));

		usernameField = (EditText)rootView.findViewById(MediaUtils.getResourceId("id", "username"));
		passwordField = (EditText)rootView.findViewById(MediaUtils.getResourceId("id", "password"));

		passwordField.setOnEditorActionListener(new SignInEditorActionListener(this));

		signInButton = (Button)rootView.findViewById(MediaUtils.getResourceId("id", "signIn"));
		signInButton.setOnClickListener(new SignInSubmitClickListener(this));
		
		return rootView;
	}

	@Override
	public final void onError(ApiError error) {
        // The overlay was added to the root view's parent in attemptSignIn, so it is removed from
        // that same group.
        WebPageHelper.hideLoadingOverlay((ViewGroup) rootView.getParent());
		MediaUtils.hideKeyboard(getHostActivity(), passwordField);
        // The dialog is shown only while the fragment still has a host activity.
        if (getHostActivity() != null) {
            MessageDialogFragment errorDialog = new MessageDialogFragment()
                    .setTitle(MediaUtils.getStringResource("norratiaSignInError"))
                    .setMessage(MediaUtils.getStringResource(
                            "norratiaCheckInternetConnection"));
            // When an error object is given, the connection message is cleared and only invalid
            // credentials gets a new message; a null error keeps the check-your-connection text.
            if (error != null) {
                errorDialog.setMessage(null);
                if (ApiError.INVALID_CREDENTIALS.equals(error)) {
                    errorDialog.setMessage(MediaUtils.getStringResource(
                            "norratiaInvalidUsernameOrPassword"));
                }
            }
            errorDialog.show(getHostActivity().getSupportFragmentManager(), "");
        }
	}

	@Override
	public final void onLoaded(LoginResponse response) {
        WebPageHelper.hideLoadingOverlay((ViewGroup) rootView.getParent());
        String username = response.user.username;
        String token = response.authToken;
        boolean hasUnclaimedVideos = response.hasUnclaimedVideos;
        // apply writes the username, the token and the user as Gson JSON in the background, so
        // this method does not wait for the disk.
        Norratia.getSharedPreferences().edit()
                .putString("NorratiaUsername", username)
                .putString("NorratiaAuthToken", token)
                .putString("NorratiaUserModel", new com.google.gson.Gson().toJson(response.user))
                .apply();
		MediaUtils.hideKeyboard(getHostActivity(), passwordField);
        // Popping the back stack leaves the sign-in screen before the unclaimed-videos dialog
        // appears.
        getHostActivity().getSupportFragmentManager().popBackStack();
		if (hasUnclaimedVideos) {
			UnclaimedVideosDialogFragment unclaimedVideosDialogFragment = new UnclaimedVideosDialogFragment();
			unclaimedVideosDialogFragment.show(getHostActivity().getFragmentManager(), null);
		}
	}

	public final void attemptSignIn(String username, String password) {
		// Both fields are checked before anything returns, so each empty field gets its own error;
		// with both empty, both are marked.
		boolean cancel = false;

		if (username.length() == 0) {
			usernameField.setError(MediaUtils.getStringResource("norratiaUsernameEnter"));
			cancel = true;
		}

		if (password.length() == 0) {
			passwordField.setError(MediaUtils.getStringResource("norratiaPasswordEnter"));
			cancel = true;
		}

		if (!cancel) {
			// Without a network only the dialog is shown, with no overlay and no task.
			if (!MediaUtils.isNetworkConnected()) {
				NoInternetDialogFragment noInternetDialog = new NoInternetDialogFragment();
				noInternetDialog.show(getHostActivity().getFragmentManager(), null);
			} else {
                ViewGroup mainLayout = (ViewGroup) rootView.getParent();
                WebPageHelper.showLoadingOverlay(mainLayout);
                // An earlier attempt is cancelled, so only one sign-in task stays live.
                if (signInTask != null) {
                    signInTask.cancel(true);
                }
                signInTask = new SignInTask(this);
                signInTask.execute(username, password);
			}
		}
	}

    @Override
    public final void onPause() {
        super.onPause();
        // The decor view is used so the keyboard closes whichever field held focus.
        MediaUtils.hideKeyboard(getHostActivity().getApplicationContext(),
                getHostActivity().getWindow().getDecorView());
        // A sign-in task still running when the fragment pauses is cancelled here.
        if (signInTask != null) {
            signInTask.cancel(true);
        }
    }
}
