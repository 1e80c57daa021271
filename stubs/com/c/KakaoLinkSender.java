/* Stand-in for the KakaoTalk link SDK's link sender (not served; outside code): it builds a
   "kakaolink://send" address and hands it to the KakaoTalk app when one is installed. */
package com.c;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public final class KakaoLinkSender {
    private static KakaoLinkSender instance;

    private KakaoLinkSender() {
    }

    /** The sender for this app. */
    public static KakaoLinkSender get(Context context) throws KakaoLinkException {
        if (context == null) {
            throw new KakaoLinkException("no context");
        }
        if (instance == null) {
            instance = new KakaoLinkSender();
        }
        return instance;
    }

    /** Whether an app takes KakaoTalk links. */
    public static boolean isAvailable(Context context) {
        return context.getPackageManager().resolveActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("kakaolink://send")),
                PackageManager.MATCH_DEFAULT_ONLY) != null;
    }

    /** A new message. */
    public static KakaoLinkMessageBuilder newMessage() {
        return new KakaoLinkMessageBuilder();
    }

    /** Sends the built message to the KakaoTalk app. */
    public void send(String message, Activity activity) throws KakaoLinkException {
        if (!isAvailable(activity)) {
            throw new KakaoLinkException("KakaoTalk is not installed");
        }
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("kakaolink://send?" + message)));
    }

    /** Opens the app store page of KakaoTalk. */
    public void openStore(Activity activity) throws KakaoLinkException {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.kakao.talk")));
        } catch (RuntimeException ex) {
            throw new KakaoLinkException(ex.toString());
        }
    }
}
