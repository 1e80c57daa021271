/*
 * Static helpers that report app and device details: version code and name from the package
 * manager, and manufacturer, model and OS release from Build. The identifier joins an encrypted
 * UUID, kept in a hidden per-package folder on external storage, with ANDROID_ID. A failed package
 * lookup or a failed file read or write is printed and turned into null.
 */
package jp.jalrito.cocos2dx.extension;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

import jp.jalrito.cocos2dx.extension.util.AesCrypto;
import jp.jalrito.cocos2dx.extension.util.FileUtil;

import org.cocos2dx.lib.Cocos2dxActivity;

public class DeviceInfo {

	public static String getAppVersionCode() {
		Context context = Cocos2dxActivity.getContext();
		String packageVersionCode;
		try {
			int versionCode = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionCode;
			// The int version code is returned as decimal text, so 42 becomes "42".
			packageVersionCode = Integer.valueOf(versionCode).toString();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			packageVersionCode = null;
		}
		return packageVersionCode;
	}

	public static String getAppVersionName() {
		Context context = Cocos2dxActivity.getContext();
		String versionName;
		try {
			versionName = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			versionName = null;
		}
		return versionName;
	}

	public static String getDevice() {
		return Build.MANUFACTURER;
	}

	public static String getDeviceName() {
		return Build.MODEL;
	}

	public static String getOSVersion() {
		return Build.VERSION.RELEASE;
	}

	// 保存済みの UUID と ANDROID_ID を連結した UDID を返す
    // ファイルの読み書きに失敗した場合は null を返す
    public static String getUDIDForVendor(String fileName, String key) {
        String uuid;
        String androidId;
        Context context = Cocos2dxActivity.getContext();
        String packageName = context.getPackageName();
        // The file is <external storage>/.<package name>/<fileName>, the same path Identifier
        // builds, so both read the same file for the same name.
        String path = Environment.getExternalStorageDirectory() + "/."
                + packageName + "/" + fileName;
        File f = new File(path);
        if (f.exists()) {
            try {
                uuid = AesCrypto.decrypt(FileUtil.readFile(path), key);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        } else {
            try {
                // The first call creates and stores a random UUID, and later calls decrypt the
                // stored one, so the first part stays the same while the file exists.
                uuid = UUID.randomUUID().toString();
                FileUtil.writeFile(AesCrypto.encrypt(uuid, key), path);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
        androidId = Settings.Secure.getString(Cocos2dxActivity.getContext()
                .getContentResolver(), Settings.Secure.ANDROID_ID);
        return uuid + ":" + androidId;
    }
}
