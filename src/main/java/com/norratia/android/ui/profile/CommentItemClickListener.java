/*
 * Item click handler for the player's comment grid. It turns the clicked grid position into a
 * comment index by subtracting the header cells. It then looks up that comment's author in the
 * fragment's comment adapter and opens the author's profile in the host activity.
 */
package com.norratia.android.ui.profile;

import android.view.View;
import android.widget.AdapterView;

import com.norratia.android.recorder.config.User;
import com.norratia.android.ui.web.WebPageHelper;

/**
 * This class handles picking a user out of the comment-list GridView.
 */
final class CommentItemClickListener implements AdapterView.OnItemClickListener {

	/**
	 * A reference to the containing player fragment.
	 */
	private VideoPlayerFragment fragment;

	/**
	 * Constructor, to make a copy of the fragment's reference.
	 * @param fragment The fragment to which to apply this listener.
	 */
	CommentItemClickListener(VideoPlayerFragment fragment) {
        super();
		this.fragment = fragment;
    }

	@Override
	public final void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
		// Click positions count the header rows, so header count times columns is subtracted to
		// get the comment index. Example: 1 header and 2 columns turn position 5 into comment 3.
		i -= fragment.gridView.getHeaderViewCount() * fragment.gridView.getNumColumns();
		User user = fragment.commentAdapter.getComment(i).user;
		// This local variable hides the field, so the next line reaches the host activity through
		// this.fragment.
		ProfileVideosFragment fragment = new ProfileVideosFragment(user);
		WebPageHelper.showFragment(this.fragment.getHostActivity(), fragment);
	}

}
