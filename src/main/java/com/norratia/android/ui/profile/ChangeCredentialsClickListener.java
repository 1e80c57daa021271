/*
 * Click handler that only forwards the click to the fragment's submit method. It reads no fields
 * itself.
 */
package com.norratia.android.ui.profile;

import android.view.View;

/**
 * Submits the credentials form when clicked.
 */
final class ChangeCredentialsClickListener implements View.OnClickListener {
    private ChangeCredentialsFragment fragment;
    
    ChangeCredentialsClickListener (ChangeCredentialsFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onClick (View v) {
        fragment.submit();
    }
}
