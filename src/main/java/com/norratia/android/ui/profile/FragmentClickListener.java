package com.norratia.android.ui.profile;

import android.view.View;

/**
 * Submits the credentials form when clicked.
 */
final class FragmentClickListener implements View.OnClickListener {
    private ChangeCredentialsFragment fragment;
    
    FragmentClickListener (ChangeCredentialsFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onClick (View v) {
        fragment.submit();
    }
}
