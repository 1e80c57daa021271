/*
 * Cancels the uploading toast when the delayed post from UploadingToastRunnable fires.
 */
package com.norratia.android.ui.views;

import android.widget.Toast;

class UploadingToastDismisser implements Runnable {

    private Toast toast;

    UploadingToastDismisser(Toast toast) {
        this.toast = toast;
    }

    @Override
    public void run() {
        toast.cancel();
    }
}
