/*
 * Shows a short toast that says whether an upload finished or failed, then cancels it after one
 * second through ResultToastDismisser.
 */
package com.norratia.android.ui.views;

import app.util.core.ui.ContentFragment;

import android.os.Handler;
import android.widget.Toast;

import app.util.media.MediaUtils;

class UploadResultToastRunnable implements Runnable {

    private TabBarView owner;
    private boolean success;

    UploadResultToastRunnable(TabBarView tabBarView, boolean success) {
        this.owner = tabBarView;
        this.success = success;
    }

    @Override
    public void run() {
        try {
            ContentFragment activity = (ContentFragment)owner.activityRef.get();
            // Without the fragment there is no context for the toast, so nothing is shown.
            if (activity != null) {
                Toast toast;
                if (success) {
                    toast = Toast.makeText(activity.getHostActivity(), MediaUtils.getStringResource("norratiaUploadFinished"), Toast.LENGTH_SHORT);
                } else {
                    toast = Toast.makeText(activity.getHostActivity(), MediaUtils.getStringResource("norratiaUploadFailed"), Toast.LENGTH_SHORT);
                }

                toast.show();
                // new Handler() binds to the current thread's Looper. This runs via runOnUiThread,
                // so the dismissal is posted to the main thread.
                Handler handler = new Handler();
                handler.postDelayed(new ResultToastDismisser(toast), 1000);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
