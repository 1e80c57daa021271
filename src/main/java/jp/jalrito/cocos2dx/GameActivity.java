/*
 * Boots the game. The native library loads with the class; onCreate logs app and device facts,
 * creates a per-install identifier once, sets up the in-app store and queues its inventory query,
 * then starts the ad SDK and the video SDK with keys from resources. The static store is how
 * native code reaches the store, and openVideoSdk starts the video SDK's activity from the running
 * engine activity.
 */
package jp.jalrito.cocos2dx;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.cyvenor.common.AppSettings;
import com.norratia.android.DeveloperKeyProvider;
import com.norratia.android.Norratia;
import com.norratia.android.ui.NorratiaActivity;

import org.cocos2dx.lib.Cocos2dxActivity;

import jp.jalrito.cocos2dx.extension.DeviceInfo;
import jp.jalrito.cocos2dx.extension.Identifier;
import jp.jalrito.cocos2dx.extension.LocalizedUtil;
import jp.jalrito.cocos2dx.store.IapAndroidStore;

/**
 * The game's activity. The engine's native side is not in this code: at boot this makes the calls
 * that it makes through JNI and logs what came back.
 */
public class GameActivity extends Cocos2dxActivity {
    static final String TAG = "Game";
    /** The store the game set up; the native side buys and consumes through it. */
    public static IapAndroidStore store;

    static {
        System.loadLibrary("game"); // the game's native side, which the store reports to
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "app " + DeviceInfo.getAppVersionName() + " (" + DeviceInfo.getAppVersionCode() + ")");
        Log.i(TAG, "device " + DeviceInfo.getDevice() + " " + DeviceInfo.getDeviceName()
                + ", Android " + DeviceInfo.getOSVersion() + ", locale " + LocalizedUtil.getLocaleDefault());
        String file = getString(R.string.identifier_file);
        String key = getString(R.string.identifier_key);
        // The identifier is written only when its file is missing, so it stays the same across
        // launches; the read below uses the same file and key.
        if (!Identifier.hasIdentifier(file)) {
            Identifier.setIdentifier(file, DeviceInfo.getUDIDForVendor("udid.dat", key), key);
        }
        Log.i(TAG, "identifier " + Identifier.getIdentifier(file, key));
        store = new IapAndroidStore();
        store.setupStore(getString(R.string.store_public_key));
        String[] products = getResources().getStringArray(R.array.store_product_ids);
        new Handler(getMainLooper()).post(() -> store.getInventory(products)); // once the setup has answered
        AppSettings.initialize(getApplicationContext(), getString(R.string.ads_app_key));
        // The provider gets this activity as its context before the key, secret and app name are
        // set; CoreTest checks that the provider then reports these resource values.
        DeveloperKeyProvider.init(this);
        Norratia.initKeyAndSecret(getString(R.string.norratia_key), getString(R.string.norratia_secret), getString(R.string.norratia_app_name));
        Log.i(TAG, "video SDK started for " + DeveloperKeyProvider.getAppName());
    }

    /**
     * Opens the video SDK's screens (the engine calls this): mode 0 Share/Videos/Profile, 1 Videos/Profile,
     * 2 search with the title, constraints (JSON list of NorratiaMetadata) and sort model.
     */
    public static void openVideoSdk(int mode, String title, String constraints, int sortModel) {
        // getContext gives the running engine activity, and the new screen is started from it.
        // NorratiaActivity reads these four extras and, as ScreensTest shows, finishes when it is
        // started without them.
        Context game = Cocos2dxActivity.getContext();
        game.startActivity(new Intent(game, NorratiaActivity.class).putExtra("mode", mode).putExtra("title", title)
                .putExtra("constraints", constraints).putExtra("sort_model", sortModel));
        Log.i(TAG, "video SDK opened in mode " + mode);
    }
}
