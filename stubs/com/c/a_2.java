/* Stand-in for the KakaoTalk link SDK's link sender (not served; outside code): it builds a
   "kakaolink://send" address and hands it to the KakaoTalk app when one is installed. */
package com.c;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public final class a_2 {
    private static a_2 instance;

    private a_2() {
    }

    /** The sender for this app. */
    public static a_2 a(Context context) throws c_2 {
        if (context == null) {
            throw new c_2("no context");
        }
        if (instance == null) {
            instance = new a_2();
        }
        return instance;
    }

    /** Whether an app takes KakaoTalk links. */
    public static boolean b(Context context) {
        return context.getPackageManager().resolveActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("kakaolink://send")),
                PackageManager.MATCH_DEFAULT_ONLY) != null;
    }

    /** A new message. */
    public static e a() {
        return new e();
    }

    /** Sends the built message to the KakaoTalk app. */
    public void a(String message, Activity activity) throws c_2 {
        if (!b(activity)) {
            throw new c_2("KakaoTalk is not installed");
        }
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("kakaolink://send?" + message)));
    }

    /** Opens the app store page of KakaoTalk. */
    public void c(Activity activity) throws c_2 {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.kakao.talk")));
        } catch (RuntimeException ex) {
            throw new c_2(ex.toString());
        }
    }
}
