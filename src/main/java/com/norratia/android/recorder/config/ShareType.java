/*
 * Lists the kinds of share action that a ShareParams can carry.
 */
package com.norratia.android.recorder.config;

public enum ShareType
{
    NONE, USER, GAME, VIDEO, CHAT, SDK_OPEN_BROWSER, SDK_OPEN_PLAYSTORE, SDK_OPEN_WEBVIEW, SDK_CREATE_PROFILE;
}
