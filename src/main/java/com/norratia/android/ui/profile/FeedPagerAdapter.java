/*
 * Builds one page fragment per VideosTab, choosing the kind of fragment from the feed id, and uses
 * the feed titles as upper-case tab labels. Every page gets the same scroll header controller and
 * a top margin equal to the sub-tab bar height.
 */
package com.norratia.android.ui.profile;

import app.util.core.ui.ContentFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.norratia.android.ui.adapter.ScrollHeaderController;

import java.util.ArrayList;
import java.util.Locale;

final class FeedPagerAdapter extends FragmentPagerAdapter {
    private ArrayList<VideosTab> items;
    private ScrollHeaderController feedListener;

    public FeedPagerAdapter(FragmentManager fm, ArrayList<VideosTab> items,
                            ScrollHeaderController feedListener) {
        super(fm);
        this.items = items;
        this.feedListener = feedListener;
    }

    @Override
    public final ContentFragment getItem(int position) {
        VideosTab item = items.get(position);
        ContentFragment fragment;
        // The my_feed_game_feed feed gets a VideoFeedFragment; every other feed gets a
        // VideoListFragment, with its flag set only for my_likes_game_feed.
        if (item.feed.id.equals("my_feed_game_feed")) {
            fragment = new VideoFeedFragment(item.feed);
            ((VideoFeedFragment) fragment).setScrollListener(feedListener);
            ((VideoFeedFragment) fragment).setPullBarTopMargin(VideosTabFragment.subTabbarHeight);
        } else {
            fragment = new VideoListFragment(item.type, item.feed, (item.feed.id.equals("my_likes_game_feed")));
            ((VideoListFragment) fragment).setScrollListener(feedListener);
            ((VideoListFragment) fragment).setPullBarTopMargin(VideosTabFragment.subTabbarHeight);
        }

        return fragment;
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        // Locale.ENGLISH keeps the case mapping independent of the device language; a Turkish
        // locale, for example, would map i to a dotted capital.
        return items.get(position).feed.title.toUpperCase(Locale.ENGLISH);
    }

    @Override
    public final int getCount() {
        return items.size();
    }
}
