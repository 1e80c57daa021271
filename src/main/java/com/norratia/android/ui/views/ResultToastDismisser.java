/*
 * Cancels the upload result toast when the delayed post from UploadResultToastRunnable fires.
 */
package com.norratia.android.ui.views;

import android.widget.Toast;

class ResultToastDismisser implements Runnable {

    private Toast toast;

    ResultToastDismisser(Toast toast) {
        this.toast = toast;
    }

    @Override
    public void run() {
        toast.cancel();
    }
}
