/*
 * Runs the sign-up screen. onCreateView puts a listener object on each field and on the button,
 * and those listeners call back into the package-private validators and task fields here. Local
 * checks set a field's error text and return a flag, while server checks run as one RequestTask
 * per field and report back through onResult. A confirmed submit starts SignUpTask: onSuccess
 * stores the session in shared preferences and leaves the screen, and onFailure shows an error
 * dialog.
 */
package com.norratia.android.ui.profile;

import app.util.core.ui.ContentFragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.util.media.MediaUtils;

import com.google.gson.Gson;
import com.norratia.android.Norratia;
import com.norratia.android.api.request.ValidatedField;
import com.norratia.android.recorder.config.ApiError;
import com.norratia.android.recorder.config.User;
import com.norratia.android.ui.dialog.MessageDialogFragment;
import com.norratia.android.ui.web.Formatters;
import com.norratia.android.ui.web.WebPageHelper;
import com.norratia.android.ui.social.SignUpListener;
import com.norratia.android.ui.social.SignUpTask;
import com.norratia.android.ui.social.RequestCallback;
import com.norratia.android.ui.social.RequestTask;

/**
 * Sign-up form for username, password and email. Fields are checked locally when they lose focus,
 * and username and email are also checked by the server. Submitting goes through an email
 * confirmation dialog before SignUpTask runs. This object receives both the validation and the
 * sign-up callbacks.
 */
@SuppressLint("ClickableViewAccessibility")
public final class CreateProfileFragment extends ContentFragment implements RequestCallback, SignUpListener {
    /**
     * Root of the inflated form; its parent hosts the loading overlay that sign-up shows and
     * hides.
     */
    View rootView;
    /**
     * Package-private so the focus, editor-action and click listeners can read the current text.
     */
    EditText usernameField;
    EditText passwordField;
    EditText emailField;
    private Button createButton;
    /**
     * Latest server validation and sign-up tasks; each is cancelled before it is replaced, and
     * again in onPause.
     */
    RequestTask usernameTask = null;
    RequestTask emailTask = null;
    SignUpTask saveTask = null;

    /**
     * Toggles the button and all three fields together. Submit disables them, and a failed check
     * or the closing of the confirmation dialog enables them again.
     */
    void setFormEnabled(boolean enabled) {
        createButton.setEnabled(enabled);
        usernameField.setEnabled(enabled);
        passwordField.setEnabled(enabled);
        emailField.setEnabled(enabled);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(MediaUtils.getResourceId("layout", "z_norratia_fragment_create_profile"), container, false);

        // add in privacy policy and terms of service links
        TextView privacyAndPolicyLinks = (TextView) view.findViewById(MediaUtils.getResourceId("id", "privacyAndTerms"));
        String aggStr = MediaUtils.getStringResource("norratiaAgreementBlurb");
        String privacyPolicyStr = MediaUtils.getStringResource("norratiaPrivacyPolicy");
        String tosStr = MediaUtils.getStringResource("norratiaTermsOfService");
        // The link phrases are looked up inside the localized blurb, so the blurb must contain
        // both. indexOf gives -1 otherwise, and setSpan would reject that negative start.
        int privacyPolicyStart = aggStr.indexOf(privacyPolicyStr);
        int tosStart = aggStr.indexOf(tosStr);
        String privacyPolicyUrl = "https://www.vendor.example/app/v2/legal/privacy/";
        String tosUrl = "https://www.vendor.example/app/v2/legal/tos/";
        ExternalLinkSpan privacyPolicySpan = new ExternalLinkSpan(this, privacyPolicyUrl);
        ExternalLinkSpan tosSpan = new ExternalLinkSpan(this, tosUrl);
        SpannableStringBuilder ssb = new SpannableStringBuilder(aggStr);
        // The span runs from the phrase start to the start plus its length; for a 14-character
        // phrase found at index 20, that is 20 to 34.
        ssb.setSpan(
                privacyPolicySpan,
                privacyPolicyStart,
                privacyPolicyStart + privacyPolicyStr.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        ssb.setSpan(
                tosSpan,
                tosStart,
                tosStart + tosStr.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        privacyAndPolicyLinks.setText(ssb, TextView.BufferType.SPANNABLE);
        // Without LinkMovementMethod, taps on the spans in this TextView are not dispatched to
        // them.
        privacyAndPolicyLinks.setMovementMethod(LinkMovementMethod.getInstance());

        // Stored before the fields are looked up, since every later lookup goes through rootView.
        rootView = view;

        WebPageHelper.setHeaderTitle(rootView, MediaUtils.getStringResource("norratiaCreateProfile"));

        usernameField = (EditText) rootView.findViewById(MediaUtils.getResourceId("id", "username"));
        usernameField.setOnFocusChangeListener(new UsernameFocusListener(this));
        passwordField = (EditText) rootView.findViewById(MediaUtils.getResourceId("id", "password"));
        passwordField.setOnFocusChangeListener(new PasswordFocusListener(this));
        emailField = (EditText) rootView.findViewById(MediaUtils.getResourceId("id", "email"));
        emailField.setOnFocusChangeListener(new EmailFocusListener(this));
        emailField.setOnEditorActionListener(new EmailEditorActionListener(this));

        createButton = (Button) rootView.findViewById(MediaUtils.getResourceId("id", "createProfile"));
        createButton.setOnClickListener(new CreateProfileSubmitClickListener(this));

        return rootView;
    }

    @Override
    public final void onResult(ValidatedField type, ApiError error) {
        Norratia.NorratiaLogger.log("Something when wrong when validating " + type);
        if (error != null) {
            Norratia.NorratiaLogger.log("    status_code: " + error.code);
            Norratia.NorratiaLogger.log("    status_reason: " + error.reason);
        }

        switch (type) {
            case USERNAME:
                usernameField.setError(Formatters.errorMessage(error));
                break;
            case EMAIL:
                emailField.setError(Formatters.errorMessage(error));
                break;
            case PASSWORD:
                passwordField.setError(Formatters.errorMessage(error));
                break;
        }
    }

    @Override
    public final void onFailure(ApiError error) {
        WebPageHelper.hideLoadingOverlay((ViewGroup) rootView.getParent());
        String message;
        message = MediaUtils.getStringResource("norratiaProfileErrorMessage");
        if (error != null) {
            message = Formatters.errorMessage(error);
        }

        if (message == null) {
            message = MediaUtils.getStringResource("norratiaProfileErrorMessage");
        }

        MessageDialogFragment dialog = new MessageDialogFragment();
        dialog.setTitle(MediaUtils.getStringResource("norratiaProfileErrorTitle"));
        dialog.setMessage(message);
        dialog.show(getActivity().getSupportFragmentManager(), "");
    }

    @Override
    public final void onSuccess(User user, String authToken) {
        WebPageHelper.hideLoadingOverlay((ViewGroup) rootView.getParent());
        String username = user.username;

        SharedPreferences.Editor editor = Norratia.getSharedPreferences().edit();
        editor.putString("NorratiaUsername", username);
        editor.putString("NorratiaAuthToken", authToken);
        editor.putString("NorratiaUserModel", new Gson().toJson(user));
        editor.apply();

        MediaUtils.hideKeyboard(getActivity(), emailField);
        getActivity().getSupportFragmentManager().popBackStack();
    }

    final void validateAndSubmit(String username, String password, String email) {
        // Disables the form first, so it cannot be submitted again while the checks run and the
        // confirmation dialog is open.
        setFormEnabled(false);
        boolean validForm = true;

        // Each validator runs no matter what the earlier ones returned, so every bad field shows
        // its error at once; for example, a 3-character username and a 4-character password are
        // both flagged.
        validForm = validateUsername(username) ? validForm : false;
        validForm = validatePassword(password) ? validForm : false;
        validForm = validateEmail(email) ? validForm : false;

        // make sure there are no empty fields
        if (validForm) {
            // The length validators accept empty input, so emptiness is caught here, but only once
            // every format check has passed.
            if (username.length() == 0) {
                usernameField.setError(MediaUtils.getStringResource("norratiaUsernameEnter"));
                validForm = false;
            }
            if (password.length() == 0) {
                passwordField.setError(MediaUtils.getStringResource("norratiaPasswordEnter"));
                validForm = false;
            }
            if (email.length() == 0) {
                emailField.setError(MediaUtils.getStringResource("norratiaEmailEnter"));
                validForm = false;
            }
        }

        // check to see that we're good all around
        if (!validForm) {
            // Re-enabled right away on failure; on success the dialog's dismiss listener does it
            // instead, whichever button closes the dialog.
            setFormEnabled(true);
        } else {
            // make sure the user is confident about their email address!
            String emailTitle = MediaUtils.getStringResource("norratiaEmailCorrect");
            String emailMessage = MediaUtils.getStringResource("norratiaEmailEntered").replace("%@", email);
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            // Yes carries the entered values into ConfirmEmailClickListener; No only closes the
            // dialog.
            builder
                    .setPositiveButton(MediaUtils.getStringResource("norratiaYes"),
                            new ConfirmEmailClickListener(this, username, password, email))
                    .setNegativeButton(MediaUtils.getStringResource("norratiaNo"), null)
                    .setTitle(emailTitle)
                    .setMessage(emailMessage);
            AlertDialog alert = builder.create();
            alert.setOnDismissListener(new ProfileDismissListener(this));
            alert.show();
        }
    }

    /**
     * Validate that the username is of appropriate length
     */
    final boolean validateUsername(String username) {
        boolean valid;
        // Accepted lengths are 0 and 5 to 15: 4 characters gets the minimum message, 16 gets the
        // maximum one, and empty input is left to validateAndSubmit.
        if (username.length() < 5 && username.length() > 0) {
            usernameField.setError(MediaUtils.getStringResource("norratiaUsernameMinCharacters"));
            valid = false;
        } else if (username.length() >= 16) {
            usernameField.setError(MediaUtils.getStringResource("norratiaUsernameMaxCharacters"));
            valid = false;
        } else {
            usernameField.setError(null);
            valid = true;
        }
        return valid;
    }

    /**
     * Validate that the password is of appropriate length
     */
    final boolean validatePassword(String password) {
        boolean valid;
        // Accepted lengths are 0 and 6 to 30; 5 characters gets the minimum message and 31 gets
        // the maximum one.
        if (password.length() < 6 && password.length() > 0) {
            passwordField.setError(MediaUtils.getStringResource("norratiaPasswordMinCharacters"));
            valid = false;
        } else if (password.length() >= 31) {
            passwordField.setError(MediaUtils.getStringResource("norratiaPasswordMaxCharacters"));
            valid = false;
        } else {
            passwordField.setError(null);
            valid = true;
        }
        return valid;
    }

    /**
     * Validate that the email is a valid form
     */
    final boolean validateEmail(String email) {
        // An empty address counts as valid here, just as an empty username or password does.
        boolean valid;
        // if we've entered an email, and it fails to conform to a standard email pattern
        if (email.length() > 0 && !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            emailField.setError(MediaUtils.getStringResource("norratiaEmailInvalid"));
            valid = false;
        } else {
            emailField.setError(null);
            valid = true;
        }
        return valid;
    }

    @Override
    public final void onPause() {
        super.onPause();

        // make sure the keyboard goes away
        MediaUtils.hideKeyboard(getActivity().getApplicationContext(), getActivity().getWindow().getDecorView());

        // All three stored tasks are cancelled on pause. Nothing in this class restarts them, so a
        // check or sign-up that was paused needs a new focus change or a new submit.
        if (usernameTask != null) {
            usernameTask.cancel(true);
        }

        if (emailTask != null) {
            emailTask.cancel(true);
        }

        if (saveTask != null) {
            saveTask.cancel(true);
        }
    }
}
