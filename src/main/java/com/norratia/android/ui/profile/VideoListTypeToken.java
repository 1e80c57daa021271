package com.norratia.android.ui.profile;

/**
 * Its b() result supplies the type used to restore videoList.
 */
final class VideoListTypeToken extends com.a.a.c.a_2 {

}
