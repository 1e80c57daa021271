package jp.jalrito.cocos2dx;

import android.os.Bundle;
import android.util.Log;

import com.cyvenor.common.AppSettings;

import org.cocos2dx.lib.Cocos2dxActivity;

import jp.jalrito.cocos2dx.extension.DeviceInfo;
import jp.jalrito.cocos2dx.extension.Identifier;
import jp.jalrito.cocos2dx.extension.LocalizedUtil;

/**
 * The game's activity. The engine's native side is not in this code: at boot this makes the calls
 * that it makes through JNI and logs what came back.
 */
public class GameActivity extends Cocos2dxActivity {
    static final String TAG = "Game";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "app " + DeviceInfo.getAppVersionName() + " (" + DeviceInfo.getAppVersionCode() + ")");
        Log.i(TAG, "device " + DeviceInfo.getDevice() + " " + DeviceInfo.getDeviceName()
                + ", Android " + DeviceInfo.getOSVersion() + ", locale " + LocalizedUtil.getLocaleDefault());
        String file = getString(R.string.identifier_file);
        String key = getString(R.string.identifier_key);
        if (!Identifier.hasIdentifier(file)) {
            Identifier.setIdentifier(file, DeviceInfo.getUDIDForVendor("udid.dat", key), key);
        }
        Log.i(TAG, "identifier " + Identifier.getIdentifier(file, key));
        AppSettings.initialize(getApplicationContext(), getString(R.string.ads_app_key));
    }
}
