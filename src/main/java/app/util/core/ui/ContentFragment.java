/*
 * Routes activity results to nested screens. A child screen's start goes through its parent
 * ContentFragment, which records the child and later hands the result back to it. A screen with no
 * recorded child passes only the request code to a(int).
 */
package app.util.core.ui;

import android.content.Intent;
import android.support.v4.app.Fragment;

/** The SDK's screens: a support-v4 Fragment inside a HostActivity. */
public class ContentFragment extends Fragment {
    /** The request code of startChooser, handed back to a(int). */
    public static final int CHOOSER_REQUEST = 12345;
    /** The child screen that started an activity for a result through this one, to hand it back. */
    private ContentFragment resultChild;

    public HostActivity getHostActivity() {
        return (HostActivity) getActivity();
    }

    /** Starts the chooser for a result; its end reaches a(CHOOSER_REQUEST). */
    public void startChooser(Intent chooser) {
        startActivityForResult(chooser, CHOOSER_REQUEST);
    }

    /**
     * Support-v4 hands a result to the top-level fragment with the starter's index, so a child
     * screen starts through its parent, which hands the result back to it.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // The call recurses up to the outermost ContentFragment, each parent recording the child
        // below it, so the result walks back down the same chain.
        if (getParentFragment() instanceof ContentFragment) {
            ((ContentFragment) getParentFragment()).resultChild = this;
            getParentFragment().startActivityForResult(intent, requestCode);
        } else {
            super.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ContentFragment child = resultChild;
        // Cleared before forwarding so that a later result the parent started itself is not sent
        // to a stale child.
        resultChild = null;
        if (child != null) {
            child.onActivityResult(requestCode, resultCode, data);
        } else {
            // Only the request code reaches a(int); resultCode and data are dropped on this path.
            a(requestCode);
        }
    }

    /** Called when an activity started from this screen returned, with its request code. */
    public void a(int requestCode) {
    }
}
