/*
 * Builds the top-level tab pages for the given mode: mode 0 has Share, Videos and Profile, mode 1
 * has Videos and Profile, and any other mode has no pages. Each page fragment it creates is
 * recorded in VideoTabsFragment.tabFragments under its index so onTabSelected can find it.
 */
package com.norratia.android.ui.profile;

import app.util.core.ui.ContentFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import app.util.media.MediaUtils;

import java.util.Locale;

public final class VideoTabsPagerAdapter extends FragmentPagerAdapter {

    /**
     * A reference to the current mode of the Norratia UI.
     */
    private int mode = 0;

    public VideoTabsPagerAdapter(FragmentManager fm, int mode) {
        super(fm);
        this.mode = mode;
    }

    @Override
    public final ContentFragment getItem(int i) {
        // An index outside the mode's tabs leaves this null, and the null is still recorded.
        ContentFragment fragment = null;

        if (mode == 0) {
            switch (i) {
                case 0:
                    fragment = new ShareFragment();
                    break;

                case 1:
                    fragment = new VideosTabFragment();
                    break;

                case 2:
                    fragment = new ProfileVideosFragment(null);
                    break;
            }

        } else if (mode == 1) {
            switch (i) {
                case 0:
                    fragment = new VideosTabFragment();
                    break;

                case 1:
                    fragment = new ProfileVideosFragment(null);
                    break;
            }
        }

        // Overwrites any earlier fragment at this index, so the map holds the latest one made.
        VideoTabsFragment.tabFragments.put(i, fragment);

        return fragment;
    }

    @Override
    public final CharSequence getPageTitle(int i) {
        String result = null;

        if (mode == 0) {
            switch (i) {
                case 0:
                    result = MediaUtils.getStringResource("norratiaShare");
                    break;

                case 1:
                    // The count of 1000 only picks the plural wording for the title.
                    result = MediaUtils.getPluralString("norratiaVideosSansCount", 1000, 1000L);
                    break;

                case 2:
                    result = MediaUtils.getStringResource("norratiaProfile");
                    break;
            }

        } else if (mode == 1) {
            switch (i) {
                case 0:
                    result = MediaUtils.getPluralString("norratiaVideosSansCount", 1000, 1000L);
                    break;

                case 1:
                    result = MediaUtils.getStringResource("norratiaProfile");
                    break;
            }
        }

        // Uppercasing with a fixed English locale keeps titles the same whatever the device
        // language, and a null title is left null.
        if (result != null){
            result = result.toUpperCase(Locale.ENGLISH);
        }

        return result;
    }

    @Override
    public final int getCount() {
        // Must match the cases in getItem() and getPageTitle(): 3 pages for mode 0, 2 for mode 1.
        if (mode == 0) {
            return 3;
        } else if (mode == 1) {
            return 2;
        } else {
            return 0;
        }
    }
}
