package jp.jalrito.cocos2dx.extension;

import android.content.Context;
import android.os.PowerManager;

import org.cocos2dx.lib.Cocos2dxActivity;

public class KeepScreenStateSwitcher {
	static PowerManager.WakeLock wakeLock;

	// AndroidManifest.xml に以下の行を追加する必要あり
	// <uses-permission android:name="android.permission.WAKE_LOCK" />
	public static void setKeepScreenStateSwitcherJni(Boolean enabled) {
		if (enabled) {
	    	// Enabling while the lock is held keeps that one lock.
	    	if (wakeLock == null || !wakeLock.isHeld()) {
		        PowerManager pm = (PowerManager)Cocos2dxActivity.getContext().getSystemService(Context.POWER_SERVICE);
		        wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "jp.jalrito.cocos2dx.extension.WakelockTag");
		        wakeLock.acquire();
	    	}
	    } else {
	    	// Disabling before any enable, or again, does nothing.
	    	if (wakeLock != null && wakeLock.isHeld()) {
	    		wakeLock.release();
	    	}
	        
	    }
	}
}
