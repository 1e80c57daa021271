/*
 * Handles a long press on a comment cell in the video player's grid by copying that comment's text
 * to the system clipboard and showing a short toast, and always reports the press as handled.
 */
package com.norratia.android.ui.profile;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import app.util.media.MediaUtils;

import com.norratia.android.data.api.model.Comment;

final class CommentLongClickListener implements AdapterView.OnItemLongClickListener {
    private VideoPlayerFragment fragment;

	CommentLongClickListener(VideoPlayerFragment videoPlayerFragment) {
		super();
        this.fragment = videoPlayerFragment;
	}
	
	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Header rows fill the first header count times column count positions of the grid, so
		// these are subtracted to get the adapter index; for example, one header in a 3-column
		// grid turns position 5 into comment 2.
		Comment comment = fragment.commentAdapter.getComment(position - (fragment.gridView.getHeaderViewCount()
				* fragment.gridView.getNumColumns()));

		if (comment != null) {
			final ClipboardManager clipboard = (ClipboardManager) fragment.getHostActivity().getSystemService(
                    Context.CLIPBOARD_SERVICE);
			// Text that is null or only whitespace is not copied, but when text is copied it goes
			// to the clipboard untrimmed.
			boolean commentSet = (! (comment.text == null || comment.text.trim() == null
                    || comment.text.trim().isEmpty()));
			if (commentSet) {
				ClipData commentClip = ClipData.newPlainText("Comment Copied", comment.text);
				clipboard.setPrimaryClip(commentClip);
				Toast.makeText(fragment.getHostActivity().getApplicationContext(),
                        MediaUtils.getStringResource("norratiaCopyToClipboard"),
                        Toast.LENGTH_SHORT).show();
			}
		}
		// True is returned even for header cells or blank comments, so every long press counts as
		// consumed.
		return true;
	}
}
