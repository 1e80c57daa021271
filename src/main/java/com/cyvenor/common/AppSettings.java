package com.cyvenor.common;

import android.content.Context;

import com.cyvenor.ads.AdManager;

/**
 * Holds the app key and initializes the SDK.
 */
public final class AppSettings {
    private static String appKey;

    /**
     * @return appkey
     */
    public synchronized static String getAppKey(){
         return appKey;
    }

    /**
     * Initializes SDK
     * @param context
     * @param appKey
     */
    public synchronized static void initialize(Context context, String appKey){
        // A null or empty key logs an error and leaves ads uninitialized.
        if(appKey==null || appKey.length()==0){
            AppLogger.error("appId parameter cannot be null or blank");
            return;
        }

        // Stored before AdManager.init so ad URLs can substitute the key.
        AppSettings.appKey=appKey;

        // initialize ads
        AdManager.init(context);
    }

    /**
     * Changes the key only; it does not initialize ads.
     */
    public synchronized static void setAppKey(String appKey){
        AppSettings.appKey = appKey;
    }
}
