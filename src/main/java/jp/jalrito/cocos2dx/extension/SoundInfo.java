/*
 * Treats the device as silent whenever the ringer mode is anything but normal, so both vibrate and
 * silent return true.
 */
package jp.jalrito.cocos2dx.extension;

import android.content.Context;
import android.media.AudioManager;

import org.cocos2dx.lib.Cocos2dxActivity;

public class SoundInfo {
    public static boolean isSilentMode() {
        Context context = Cocos2dxActivity.getContext();
        AudioManager am = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        return ( AudioManager.RINGER_MODE_NORMAL != am.getRingerMode() );
    }
}
