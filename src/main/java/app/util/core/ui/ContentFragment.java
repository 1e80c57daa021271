package app.util.core.ui;

import android.content.Intent;
import android.support.v4.app.Fragment;

/** The SDK's screens: a support-v4 Fragment inside a HostActivity. */
public class ContentFragment extends Fragment {
    /** The request code of startChooser, handed back to a(int). */
    public static final int CHOOSER_REQUEST = 12345;

    public HostActivity getHostActivity() {
        return (HostActivity) getActivity();
    }

    /** Starts the chooser for a result; its end reaches a(CHOOSER_REQUEST). */
    public void startChooser(Intent chooser) {
        startActivityForResult(chooser, CHOOSER_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        a(requestCode);
    }

    /** Called when an activity started from this screen returned, with its request code. */
    public void a(int requestCode) {
    }
}
