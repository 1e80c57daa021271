package com.norratia.android.ui.profile;

/**
 * Its b() result is passed with the saved "videoList" string when a() reads the videos back.
 */
final class VideoListType extends com.a.a.c.a_2 {
}
