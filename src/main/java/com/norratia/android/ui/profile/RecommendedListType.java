package com.norratia.android.ui.profile;

import com.google.gson.reflect.TypeToken;
import com.norratia.android.recorder.config.User;

import java.util.List;

/**
 * Its getType() result is passed with the saved "recommendedList" string when onCreateView() reads the users back.
 */
final class RecommendedListType extends TypeToken<List<User>> {
}
