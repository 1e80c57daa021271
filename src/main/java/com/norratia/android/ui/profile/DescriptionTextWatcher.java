/*
 * Caps the description input at 500 characters by trimming any excess after each edit. The other
 * two callbacks do nothing.
 */
package com.norratia.android.ui.profile;

import android.text.Editable;
import android.text.TextWatcher;

final class DescriptionTextWatcher implements TextWatcher {
    
    @Override
    public void onTextChanged (CharSequence s, int start, int before, int count) {
        
    }
    
    @Override
    public void beforeTextChanged (CharSequence s, int start, int count, int after) {
        
    }
    
    @Override
    public void afterTextChanged (Editable s) {
        if (s.length() > 500) {
            // Keeps the first 500 characters. For example, a 520-character paste loses its last
            // 20.
            s.delete(500, s.length());
        }
    }
}
