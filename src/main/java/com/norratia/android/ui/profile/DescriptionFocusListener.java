package com.norratia.android.ui.profile;

import android.view.View;

import app.util.media.MediaUtils;

/**
 * The keyboard closes when the share form's description field loses focus.
 */
final class DescriptionFocusListener implements View.OnFocusChangeListener {
    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            MediaUtils.hideKeyboard(v.getContext(), v);
        }
    }
}
