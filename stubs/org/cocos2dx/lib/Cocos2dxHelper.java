/*
 * Stand-in for the cocos2d-x engine's helper (org.cocos2dx.lib.Cocos2dxHelper): the current
 * activity and the listeners that get its activity results.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;

import java.util.LinkedHashSet;
import java.util.Set;

public class Cocos2dxHelper {
    private static Activity sActivity;
    private static final Set<PreferenceManager.OnActivityResultListener> sListeners = new LinkedHashSet<>();

    public static void init(Activity activity) {
        // This only stores the activity, unlike cocos2d-x, whose init also prepares native paths,
        // audio and assets.
        sActivity = activity;
    }

    public static Activity getActivity() {
        return sActivity;
    }

    public static void addOnActivityResultListener(PreferenceManager.OnActivityResultListener listener) {
        sListeners.add(listener);
    }

    static void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        for (PreferenceManager.OnActivityResultListener listener : sListeners) {
            listener.onActivityResult(requestCode, resultCode, data);
        }
    }
}
