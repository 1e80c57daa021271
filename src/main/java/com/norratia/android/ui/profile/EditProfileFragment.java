/*
 * Shows the edit-profile menu with one row each for email, password and tagline. Tapping a row
 * opens a credential editor for that field in the host activity, through a click listener that
 * holds a reference to this fragment. Each row also gets its own ColorFilterTouchListener instance
 * next to the click listener.
 */
package com.norratia.android.ui.profile;

import app.util.core.ui.ContentFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.util.media.MediaUtils;

import com.norratia.android.ui.web.WebPageHelper;
import com.norratia.android.ui.adapter.ColorFilterTouchListener;

public final class EditProfileFragment extends ContentFragment {
    private View rootView;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(MediaUtils.getResourceId("layout", "z_norratia_fragment_edit_profile"), container, false);

        WebPageHelper.setHeaderTitle(rootView, MediaUtils.getStringResource("norratiaEditProfile"));

        LinearLayout changeEmailLayout = (LinearLayout) rootView.findViewById(MediaUtils.getResourceId("id", "changeEmailLayout"));
        changeEmailLayout.setOnClickListener(new ChangeEmailClickListener(this));
        // A fresh touch listener is made for each row, so no instance is shared between rows.
        changeEmailLayout.setOnTouchListener(new ColorFilterTouchListener());

        LinearLayout changePasswordLayout = (LinearLayout) rootView.findViewById(MediaUtils.getResourceId("id", "changePasswordLayout"));
        changePasswordLayout.setOnClickListener(new ChangePasswordClickListener(this));
        changePasswordLayout.setOnTouchListener(new ColorFilterTouchListener());

        LinearLayout changeTaglineLayout = (LinearLayout) rootView.findViewById(MediaUtils.getResourceId("id", "changeTaglineLayout"));
        changeTaglineLayout.setOnClickListener(new ChangeTaglineClickListener(this));
        changeTaglineLayout.setOnTouchListener(new ColorFilterTouchListener());

        return rootView;
    }
}
