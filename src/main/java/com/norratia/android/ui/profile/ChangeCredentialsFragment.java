/*
 * Builds a form for changing the user's email, password or tagline, chosen by credentialType
 * (email by default), and validates it locally before running a ProfileFieldUpdateTask.
 * onCreateView must run first: it inflates the layout, stores the field and button references the
 * other methods use, and adapts hints, input types and visible fields to the credential type.
 * Listeners on the confirmation field and the submit button receive this fragment. The task
 * reports back through onUpdateSucceeded or onUpdateFailed, which show a dialog and, for a
 * tagline, update the saved user.
 */
package com.norratia.android.ui.profile;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import app.util.core.ui.ContentFragment;
import app.util.media.MediaUtils;

import com.norratia.android.Norratia.NorratiaLogger;
import com.norratia.android.recorder.config.ApiError;
import com.norratia.android.recorder.config.User;
import com.norratia.android.login.AuthProviders;
import com.norratia.android.login.UserAccount;
import com.norratia.android.ui.adapter.NewlineStrippingFilter;
import com.norratia.android.ui.dialog.MessageDialogFragment;
import com.norratia.android.ui.dialog.NoInternetDialogFragment;
import com.norratia.android.ui.social.ProfileField;
import com.norratia.android.ui.social.ProfileFieldUpdateListener;
import com.norratia.android.ui.social.ProfileFieldUpdateTask;
import com.norratia.android.ui.web.Formatters;
import com.norratia.android.ui.web.WebPageHelper;

/**
 * Fragment for changing email/password/tagline
 */
public final class ChangeCredentialsFragment extends ContentFragment implements ProfileFieldUpdateListener {

    /**
     * Which profile field this form edits; it drives the layout in onCreateView, the checks in
     * submit and the task that submit starts.
     */
    ProfileField credentialType;
    private EditText currentPasswordField, newCredField, newCredAgainField;
    /**
     * The latest update task, kept so a new submission or onDestroy can cancel it; it stays null
     * until a submission passes validation with a connection.
     */
    private ProfileFieldUpdateTask task;
    private Button submitButton;
    /**
     * Root of the inflated layout; clearFields uses its window token to hide the keyboard.
     */
    private View view;

    /**
     * default constructor defaults to change email
     */
    public ChangeCredentialsFragment() {
        super();
        this.credentialType = ProfileField.EMAIL;
    }

    /**
     * Creates the fragment for editing the given field
     * @param field the field to be edited
     */
    public ChangeCredentialsFragment(ProfileField field) {
        super();
        this.credentialType = field;
    }

    /**
     * Clear any username/password entry fields
     */
    public final void clearFields() {
        // Needs onCreateView to have run, since these references are assigned there.
        this.currentPasswordField.setText("");
        this.newCredField.setText("");
        this.newCredAgainField.setText("");
        // Hide the keyboard
        InputMethodManager inputManager = (InputMethodManager) this.getHostActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(this.view.getWindowToken(), 0);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layoutId = MediaUtils.getResourceId("layout", "z_norratia_fragment_change_creds");
        this.view = inflater.inflate(layoutId, container, false);
        this.currentPasswordField = (EditText) this.view.findViewById(MediaUtils.getResourceId("id", "currentPasswordEditText"));
        this.newCredField = (EditText) this.view.findViewById(MediaUtils.getResourceId("id", "newCredEditText"));
        this.newCredAgainField = (EditText) this.view.findViewById(MediaUtils.getResourceId("id", "newCredAgainEditText"));
        this.submitButton = (Button) this.view.findViewById(MediaUtils.getResourceId("id", "changeCredButton"));

        // These defaults stay when credentialType matches no case below; the TAGLINE case leaves
        // newCredHint empty because that field is hidden.
        String newCredHint = "";
        String newCredAgainHint = "";
        int newCredInputType = -1;
        String changeActionText = "";
        String title = "";
        switch(this.credentialType) {
        case EMAIL:
            newCredHint =
                     MediaUtils.getStringResource("norratiaNewEmail");
            newCredAgainHint =
                     MediaUtils.getStringResource("norratiaNewEmailAgain");
            newCredInputType =
                    InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
            changeActionText = MediaUtils.getStringResource("norratiaChangeEmail");
            title = MediaUtils.getStringResource("norratiaChangeEmail");
            break;
        case PASSWORD:
            newCredHint =
                    MediaUtils.getStringResource("norratiaNewPassword");
            newCredAgainHint =
                    MediaUtils.getStringResource("norratiaNewPasswordAgain");
            newCredInputType =
                    InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
            changeActionText = MediaUtils.getStringResource("norratiaChangePassword");
            title = MediaUtils.getStringResource("norratiaChangePassword");
            break;
        case TAGLINE:
            AuthProviders.getNorratiaAuth();
            User user = UserAccount.getCurrentUser();
            // When a tagline is set it becomes the hint, so an existing tagline "Hello" shows
            // greyed in the empty box; otherwise the generic prompt appears.
            newCredAgainHint =
                    user.tagline != null && !user.tagline.isEmpty() ?
                            user.tagline : MediaUtils.getStringResource("norratiaNewTagline");
            newCredInputType =
                    InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_SHORT_MESSAGE;
            changeActionText =
                    MediaUtils.getStringResource("norratiaChangeTagline");
            title = MediaUtils.getStringResource("norratiaChangeTagline");
            // Only the last field is used for a tagline
            this.view.findViewById(MediaUtils.getResourceId("id", "currentPasswordEditTextContainer")).setVisibility(View.GONE);
            // View.GONE: the hidden views take no space in the layout.
            this.view.findViewById(MediaUtils.getResourceId("id", "newCredEditTextDivider")).setVisibility(View.GONE);
            this.newCredAgainField.setFilters(
                    new InputFilter[] { new NewlineStrippingFilter() } );
            // The tagline is typed into newCredAgainField, the value submit sends, so the first
            // new-value field is hidden instead.
            this.newCredField.setVisibility(View.GONE);
            break;
        }
        // These run after the switch for every type, so a hidden field still gets a hint and input
        // type, and both fields share one input type.
        this.newCredField.setHint(newCredHint);
        this.newCredField.setInputType(newCredInputType);
        this.newCredAgainField.setHint(newCredAgainHint);
        this.newCredAgainField.setInputType(newCredInputType);
        this.submitButton.setText(changeActionText);
        WebPageHelper.setHeaderTitle(this.view, title);

        // Both listeners get this fragment and are attached only after the fields are configured.
        this.newCredAgainField.setOnEditorActionListener(new EditorDoneListener(this));
        this.submitButton.setOnClickListener(new ChangeCredentialsClickListener(this));

        return this.view;
    }

    @Override
    public final void onUpdateFailed(ProfileFieldUpdateTask sender,
            ApiError reason) {
        // Details go only to the log; the user sees the title and message built below.
        NorratiaLogger.log("Something when wrong when changing credential " + sender.profileField);
        if (reason != null) {
            NorratiaLogger.log("    status_code: " + reason.code);
            NorratiaLogger.log("    status_reason: " + reason.reason);
        }

        /* If this is called, we just show an error */
        String title = "";
        // A null reason keeps this connection message. A non-null reason is formatted instead,
        // falling back to the generic try-again text when Formatters returns null.
        String message =
                MediaUtils.getStringResource("norratiaCheckInternetConnection");

        // The title names the failed field; any other field leaves it empty.
        switch (sender.profileField) {
        case EMAIL:
            title = MediaUtils.getStringResource("norratiaCouldntChangeEmail");
            break;
        case PASSWORD:
            title =
                    MediaUtils.getStringResource("norratiaCouldntChangePassword");
            break;
        case TAGLINE:
            title =
                    MediaUtils.getStringResource("norratiaCouldntChangeTagline");
            break;
        }

        if (reason != null) {
            message = Formatters.errorMessage(reason);
            if (message == null) {
                message = MediaUtils.getStringResource("norratiaTryAgainLater");
            }
        }

        new MessageDialogFragment().setTitle(title).setMessage(message).show(this.getHostActivity().getSupportFragmentManager(), null);
    }

    @Override
    public final void onUpdateSucceeded(ProfileFieldUpdateTask sender,
            String newValue) {
        ChangeSuccessDialog changeSuccessDialog = new ChangeSuccessDialog(this);
        // Only the tagline is mirrored locally: the cached user gets the new value, the visible
        // field's hint shows it, and the user is saved. The success dialog then appears for every
        // field.
        if (sender.profileField == ProfileField.TAGLINE) {
            AuthProviders.getNorratiaAuth();
            User user = UserAccount.getCurrentUser();
            user.tagline = newValue;
            this.newCredAgainField.setHint(user.tagline);
            AuthProviders.getNorratiaAuth();
            UserAccount.saveUser(user);
        }
        changeSuccessDialog.show(this.getHostActivity().getFragmentManager(), null);
    }

    /**
     * Submit the data for further validation.
     */
    public final void submit() {
        // Ensure no field is empty and the new values match
        String currentPassword = this.currentPasswordField.getText().toString();
        String newCred = this.newCredField.getText().toString();
        String newCredAgain = this.newCredAgainField.getText().toString();

        // Every check runs instead of stopping at the first failure, so each bad field shows its
        // own error at once. A TAGLINE skips all checks, so even an empty tagline is sent.
        boolean success = true;
        if (this.credentialType != ProfileField.TAGLINE) {
            if (currentPassword.length() == 0) {
                this.currentPasswordField.setError(MediaUtils.getStringResource("norratiaPasswordEnter"));
                success = false;
            }
            if (newCred.length() == 0) {
                switch (this.credentialType) {
                case EMAIL:
                    this.newCredField.setError(MediaUtils.getStringResource("norratiaEmailEnter"));
                    break;
                case PASSWORD:
                    this.newCredField.setError(MediaUtils.getStringResource("norratiaPasswordEnter"));
                    break;
                }
                success = false;
            }
            if (newCredAgain.length() == 0) {
                switch (this.credentialType) {
                case EMAIL:
                    this.newCredAgainField.setError(MediaUtils.getStringResource("norratiaEmailEnter"));
                    break;
                case PASSWORD:
                    this.newCredAgainField.setError(MediaUtils.getStringResource("norratiaPasswordEnter"));
                    break;
                }
                success = false;
            }
            // Only the first new value is matched against the email pattern; the equality check
            // below covers the second. An empty email first gets the enter-email error, and this
            // line then replaces it, since an empty string does not match the pattern.
            if (this.credentialType == ProfileField.EMAIL && !Patterns.EMAIL_ADDRESS.matcher(newCred).matches()) {
                this.newCredField.setError(MediaUtils.getStringResource("norratiaEmailInvalid"));
                success = false;
            }
            if (!newCred.equals(newCredAgain)) {
                String error = "";
                switch (this.credentialType) {
                case EMAIL:
                    error =
                        MediaUtils.getStringResource("norratiaNewEmailsDoNotMatch");
                    break;
                case PASSWORD:
                    error =
                        MediaUtils.getStringResource("norratiaNewPasswordsDoNotMatch");
                break;
                }
                this.newCredAgainField.setError(error);
                success = false;
            }
        }
        if (success) { // Change the email / password / tagline
            /* Make sure there's network */
            if (!MediaUtils.isNetworkConnected()) {
                // With no connection the dialog is shown and no task starts, so an earlier task
                // keeps running.
                new NoInternetDialogFragment().show(this.getHostActivity().getFragmentManager(), null);
                return;
            }

            // Cancelling the earlier task first leaves at most one update started by this fragment
            // in flight.
            if (this.task != null) {
                this.task.cancel(true);
            }
            this.task = new ProfileFieldUpdateTask(this, this.credentialType);
            // The confirmation copy is sent as the new value. For email and password it equals
            // newCred once validation passes, and for a tagline it is the only visible field,
            // while the hidden password field supplies whatever text it holds.
            this.task.execute(currentPassword, newCredAgain);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Any pending update is cancelled when the fragment is destroyed.
        if (this.task != null) {
            this.task.cancel(true);
        }
    }
}
