/*
 * Runs on the background thread started by showVideo. It decodes the video's thumbnail file and
 * posts the bitmap to the UI thread through ImageBitmapUpdater. If decoding yields null, it shows
 * a no-video dialog and finishes the activity.
 */
package com.norratia.android.ui.profile;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.norratia.android.core.Video;
import com.norratia.android.ui.dialog.NoVideoDialogFragment;

final class ThumbnailLoadRunnable implements Runnable {
    private Video video;
    final ShareFragment fragment;
    
    ThumbnailLoadRunnable (ShareFragment fragment, Video video) {
        this.fragment = fragment;
        this.video = video;
    }
    
    @Override
    public void run () {
        // decodeFile returns null for a missing or undecodable file instead of throwing.
        final Bitmap bm = BitmapFactory.decodeFile(video.getThumbnailPath());
        
        // The thumbnail could not be decoded
        if (bm == null) {
            NoVideoDialogFragment dialogFragment = new NoVideoDialogFragment();
            dialogFragment.show(fragment.getActivity().getFragmentManager(), "InvalidVideoDialogFragment");
            fragment.getActivity().finish();
        } else {
            fragment.getActivity().runOnUiThread(new ImageBitmapUpdater(this, bm));
        }
    }
}
