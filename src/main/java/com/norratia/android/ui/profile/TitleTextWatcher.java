/*
 * Watches the title input. For the fixed key hash it shows the description input and divider only
 * while the title is non-empty, and for every app it trims the title to 100 characters.
 */
package com.norratia.android.ui.profile;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.norratia.android.DeveloperKeyProvider;

final class TitleTextWatcher implements TextWatcher {
    private ShareFragment fragment;
    
    TitleTextWatcher (ShareFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onTextChanged (CharSequence s, int start, int before, int count) {
        
    }
    
    @Override
    public void beforeTextChanged (CharSequence s, int start, int count, int after) {
        
    }
    
    @Override
    public void afterTextChanged (Editable s) {
        // For this app id the description input shows only once a title is entered
        if (DeveloperKeyProvider.getKeyHash() == 382815495L) {
            if (s.length() > 0) {
                fragment.descriptionEdit.setVisibility(View.VISIBLE);
                fragment.titleDescriptionDivider.setVisibility(View.VISIBLE);
            } else {
                fragment.descriptionEdit.setVisibility(View.GONE);
                fragment.titleDescriptionDivider.setVisibility(View.GONE);
            }
        }
        
        // Example: a 130-character paste deletes indexes 100 to 129. The delete fires this watcher
        // again, which then finds length 100 and stops.
        if (s.length() > 100) {
            s.delete(100, s.length());
        }
    }
}
