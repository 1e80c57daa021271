/*
 * Lets the keyboard's Done action submit the ChangeCredentialsFragment form.
 */
package com.norratia.android.ui.profile;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class EditorDoneListener implements TextView.OnEditorActionListener {
    private ChangeCredentialsFragment owner;

    EditorDoneListener(ChangeCredentialsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            owner.submit();
        }

        // True is returned for every action, not only Done, so the text view treats all editor
        // actions as handled.
        return true;
    }
}
