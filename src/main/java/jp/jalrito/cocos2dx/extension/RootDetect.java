/*
 * Reports whether the device shows signs of root access by running four checks in order and
 * stopping at the first that fires. The checks are test-keys in the build tags, a superuser APK in
 * the system app folder, any of several root-management packages being installed, and a su or
 * busybox command that can be started.
 */
package jp.jalrito.cocos2dx.extension;

import android.content.pm.PackageManager;
import android.os.Build;

import java.io.File;
import java.io.IOException;

import org.cocos2dx.lib.Cocos2dxActivity;

public class RootDetect {

	private static boolean canExecCommand(String command) {
		boolean flag = false;
		try
		{
			// Starting the process is the test: exec throws IOException when the command can't be
			// run. The process is destroyed at once, without waiting for any output.
			Runtime.getRuntime().exec(command).destroy();
			flag = true;
		}
		catch (IOException e)
		{
			flag = false;
		}
		return flag;
	}

	private static boolean canRunRootCommand() {
		boolean flag = true;
		String commands[] = {"su", "busybox"};
		int i = 0;
		do
		{
			// Reaching the end of the list without a hit sets false, while a hit breaks out with
			// flag still true.
			if (i >= commands.length)
			{
				flag = false;
				break;
			}
			if (canExecCommand(commands[i]))
			{
				break;
			}
			i++;
		} while (true);
		return flag;
	}

	private static boolean hasTestKeys() {
		boolean flag = false;
		String tags = Build.TAGS;
		if (tags != null && tags.contains("test-keys"))
		{
			flag = true;
		}
		return flag;
	}

	private static boolean hasRootPackage() {
		boolean flag = true;
		String packages[] = {"com.noshufou.android.su", "com.thirdparty.superuser", "eu.chainfire.supersu", "com.koushikdutta.superuser", "com.zachspong.temprootremovejb", "com.ramdroid.appquarantine"};
		int i = 0;
		do
		{
			if (i >= packages.length)
			{
				flag = false;
				break;
			}
			if (isPackageExist(packages[i]))
			{
				break;
			}
			i++;
		} while (true);
		return flag;
	}

	private static boolean hasSuperuserApk() {
		boolean flag = false;
		try {
			File file = new File("/system/app/Superuser.apk");
			if (file.exists())
				flag = true;
		} catch(Exception e) {
			flag = false;
		}
		return flag;
	}

	public static boolean isGlowingRed() {
		return hasTestKeys() || hasSuperuserApk() || hasRootPackage() || canRunRootCommand();
	}

	private static boolean isPackageExist(String packageName) {
		boolean flag = true;
		PackageManager packageManager = Cocos2dxActivity.getContext().getPackageManager();
		try
		{
			packageManager.getApplicationInfo(packageName, 0);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			flag = false;
		}
		return flag;
	}

	public RootDetect() {
	}
}
