/*
 * Adds a completion query to MediaController's player control contract.
 */
package com.norratia.android.ui.adapter;

import android.widget.MediaController;

public interface PlayerControl extends MediaController.MediaPlayerControl {
    boolean isComplete();
}
