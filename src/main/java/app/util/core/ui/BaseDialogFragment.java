/*
 * Builds each SDK dialog through its createDialog(), to which onCreateDialog forwards.
 */
package app.util.core.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/** The SDK's dialogs: a support-v4 DialogFragment whose dialog comes from createDialog(). */
public abstract class BaseDialogFragment extends DialogFragment {
    public abstract Dialog createDialog();

    /**
     * Casts getActivity(), so it gives null when detached and throws ClassCastException under
     * another activity type.
     */
    public HostActivity getHostActivity() {
        return (HostActivity) getActivity();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return createDialog();
    }
}
