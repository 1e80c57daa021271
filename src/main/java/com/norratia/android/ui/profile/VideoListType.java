package com.norratia.android.ui.profile;

import com.google.gson.reflect.TypeToken;
import com.norratia.android.recorder.config.Video;

import java.util.List;

/**
 * Its getType() result is passed with the saved "videoList" string when onCreateView() reads the videos back.
 */
final class VideoListType extends TypeToken<List<Video>> {
}
