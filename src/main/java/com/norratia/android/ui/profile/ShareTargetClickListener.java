/*
 * Click handler for one share target button. It flips that target's saved on/off state, and when
 * the flip turns it on it checks whether sharing can proceed. With no network it shows a dialog
 * and reverts the toggle. For a target that requires an app it checks availability, and if
 * unavailable it reverts and calls onActivityStart; otherwise it calls the target's login. Each
 * revert reads the saved state again and writes its opposite.
 */
package com.norratia.android.ui.profile;

import app.util.media.MediaUtils;

import android.view.View;

import com.norratia.android.Norratia;
import com.norratia.android.ui.dialog.NoInternetDialogFragment;

final class ShareTargetClickListener implements View.OnClickListener {
    
    private ShareFragment fragment;
    /**
     * Index into both fragment.shareTargets and fragment.shareTargetViews.
     */
    private int index;
    
    ShareTargetClickListener (ShareFragment fragment,
                              int index) {
        this.fragment = fragment;
        this.index = index;
    }
    
    @Override
    public void onClick (View v) {
        // Toggle
        boolean toggleSuccess = false;
        if (fragment.shareTargets[index] != null) {
            // The new value comes from the saved state, not the view. On the UI thread setShareOn
            // saves at once, so reads later in this click see the value it saved.
            boolean onBeforeClick = Norratia.getSharedPreferences().getBoolean("shareOn"
                                                                                      + fragment.shareTargets[index].getName(), false);
            fragment.setShareOn(index, !onBeforeClick);
            // True only when the target went from off to on. Turning a target off needs no further
            // checks.
            toggleSuccess = !onBeforeClick;
        }
        // If toggled on, then authorize.
        if (toggleSuccess) {
            if (fragment.shareTargets[index] != null) {
                // The network check runs only after the toggle was already saved as on, which is
                // why each failure path below has to revert it.
                if (!MediaUtils.isNetworkConnected()) {
                    // No internet, show dialog.
                    NoInternetDialogFragment dialog = new NoInternetDialogFragment();
                    dialog.show(fragment.getActivity().getFragmentManager(), null);
                    // User cannot toggle with no internet...
                    boolean toggleOnButEndedWithNoInternet = Norratia.getSharedPreferences()
                            .getBoolean("shareOn" + fragment.shareTargets[index].getName(),
                                        false);
                    // Reads back the true just saved and writes its negation, turning the target
                    // off again.
                    fragment.setShareOn(index, !toggleOnButEndedWithNoInternet);
                } else {
                    // Internet
                    if (fragment.shareTargets[index].requiresApp()) {
                        // App installed
                        boolean authSuccess = fragment.shareTargets[index]
                                .isAvailable(fragment.getActivity()
                                                            .getApplicationContext());
                        
                        // An unavailable target is reverted the same way. The target's
                        // onActivityStart is then called with the activity.
                        if (!authSuccess) {
                            // Didn't work, so toggle it off!
                            boolean onButFailedToGetCredentials = Norratia.getSharedPreferences()
                                    .getBoolean("shareOn"
                                                        + fragment.shareTargets[index]
                                                                .getName(),
                                                false);
                            fragment.setShareOn(index, !onButFailedToGetCredentials);
                            
                            fragment.shareTargets[index]
                                    .onActivityStart(fragment.getActivity());
                        }
                    } else {
                        // App not installed
                        fragment.shareTargets[index]
                                .login(fragment.getActivity());
                    }
                }
            }
        }
    }
}
