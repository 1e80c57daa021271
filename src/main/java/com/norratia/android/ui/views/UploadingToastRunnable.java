/*
 * Shows an uploading toast when an upload starts and cancels it after one second through
 * UploadingToastDismisser.
 */
package com.norratia.android.ui.views;

import app.util.core.ui.ContentFragment;

import android.os.Handler;
import android.widget.Toast;

import app.util.media.MediaUtils;

class UploadingToastRunnable implements Runnable {

    private TabBarView owner;
    private int progress;

    UploadingToastRunnable(TabBarView tabBarView, int progress) {
        this.owner = tabBarView;
        this.progress = progress;
    }

    @Override
    public void run() {
        try {
            // The value comes from the uids argument of uploadStarted; any value other than 0
            // shows nothing.
            if (progress == 0) {
                ContentFragment activity = (ContentFragment)owner.activityRef.get();
                if (activity != null) {
                    Toast toast = Toast.makeText(activity.getHostActivity(), MediaUtils.getStringResource("norratiaUploading"), Toast.LENGTH_SHORT);
                    toast.show();
                    // The Handler binds to the main Looper because this runs via runOnUiThread, so
                    // the cancel happens on the UI thread.
                    Handler handler = new Handler();
                    handler.postDelayed(new UploadingToastDismisser(toast), 1000);
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
