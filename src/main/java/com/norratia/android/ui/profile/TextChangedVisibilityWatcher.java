/*
 * Shows the button while the watched EditText holds any text and hides it with GONE when the field
 * is empty, so the hidden button takes no layout space.
 */
package com.norratia.android.ui.profile;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

final class TextChangedVisibilityWatcher implements TextWatcher {
    private EditText editText;
	private Button button;

	TextChangedVisibilityWatcher(EditText text, Button button) {
		super();
		this.editText = text;
		this.button = button;
	}

	@Override
	public final void afterTextChanged(final Editable s) {
		// do nothing
	}
	
	@Override
	public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
		// do nothing
	}

	@Override
	public final void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
		// The field is read directly instead of the callback's sequence; typing one character
		// shows the button, and deleting it hides it again.
		Editable text = editText.getEditableText();
		if (text.toString().length() > 0) {
			button.setVisibility(View.VISIBLE);
		} else {
			button.setVisibility(View.GONE);
		}
	}
}
