package com.norratia.android.ui.profile;

/**
 * Its b() result is passed with the saved "recommendedList" string when a() reads the users back.
 */
final class RecommendedListType extends com.a.a.c.a_2 {
}
