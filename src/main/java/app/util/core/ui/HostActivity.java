package app.util.core.ui;

import android.support.v4.app.FragmentActivity;

/** The SDK's activities: hosts of ContentFragments, their screens, on support-v4. */
public class HostActivity extends FragmentActivity {
}
