/*
 * Opens the notifications screen when the badge container is tapped, getting the host activity
 * through the tab bar's weak fragment reference.
 */
package com.norratia.android.ui.views;

import app.util.core.ui.ContentFragment;
import app.util.core.ui.HostActivity;

import android.view.View;

import com.norratia.android.ui.profile.NotificationsFragment;
import com.norratia.android.ui.web.WebPageHelper;

class NotificationsClickListener implements View.OnClickListener {

    private TabBarView owner;

    NotificationsClickListener(TabBarView tabBarView) {
        this.owner = tabBarView;
    }

    @Override
    public void onClick(View view) {
        ContentFragment fragment = (ContentFragment) owner.activityRef.get();
        HostActivity activity = null;
        // If the fragment has been collected, activity stays null and is passed to showFragment as
        // it is.
        if (fragment != null) {
            activity = fragment.getHostActivity();
        }
        WebPageHelper.showFragment(activity, new NotificationsFragment());
    }
}
