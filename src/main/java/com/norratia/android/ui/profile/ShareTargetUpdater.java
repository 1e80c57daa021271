/*
 * Applies one share target's on/off state. It saves the value under "shareOn" plus the target
 * name, then sets that button's background to the green or plain card drawable and its icon from
 * the target's getIconResource. It does nothing for a null target.
 */
package com.norratia.android.ui.profile;

import app.util.media.MediaUtils;

import com.norratia.android.Norratia;

final class ShareTargetUpdater implements Runnable {
    private boolean enabled;
    private int index;
    private ShareFragment fragment;
    
    ShareTargetUpdater (ShareFragment fragment, int index, boolean enabled) {
        this.fragment = fragment;
        this.index = index;
        this.enabled = enabled;
    }
    
    @Override
    public final void run () {
        if (fragment.shareTargets[index] != null) {
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background, so reads made right after run see the new value.
            Norratia.getSharedPreferences()
                    .edit()
                    .putBoolean("shareOn" + fragment.shareTargets[index].getName(), enabled)
                    .apply();
            
            if (enabled) {
                fragment.shareTargetViews[index]
                        .setBackgroundResource(MediaUtils.getResourceId("drawable",
                                                             "norratia_card_background_green"));
            } else {
                fragment.shareTargetViews[index]
                        .setBackgroundResource(MediaUtils.getResourceId("drawable",
                                                             "norratia_card_background"));
            }
            
            // The icon also depends on the state, through getIconResource(enabled).
            fragment.shareTargetViews[index]
                    .setImageResource(fragment.shareTargets[index].getIconResource(enabled));
        }
    }
}
