/*
 * Focus listener that hides the soft keyboard for a view when it loses focus; gaining focus does
 * nothing. The handler is final, so subclasses reuse it unchanged.
 */
package com.norratia.android.ui.profile;

import android.view.View;

import app.util.media.MediaUtils;

/**
 * The keyboard closes when the share form's title (or description) field loses focus.
 */
class TitleFocusListener implements View.OnFocusChangeListener {
    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            MediaUtils.hideKeyboard(v.getContext(), v);
        }
    }
}
