package com.norratia.android.ui.profile;

import com.google.gson.reflect.TypeToken;
import com.norratia.android.recorder.config.Video;

import java.util.List;

/**
 * Its getType() result supplies the type used to restore videoList.
 */
final class VideoListTypeToken extends TypeToken<List<Video>> {

}
