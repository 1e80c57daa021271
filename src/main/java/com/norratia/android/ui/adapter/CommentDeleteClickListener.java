/*
 * Starts a new delete task for one comment when the row's delete button is clicked, passing it the
 * adapter's commentActions.
 */
package com.norratia.android.ui.adapter;

import android.view.View;

import com.norratia.android.data.api.model.Comment;
import com.norratia.android.ui.social.CommentDeleteTask;

final class CommentDeleteClickListener implements View.OnClickListener {
    private CommentAdapter adapter;
    private Comment comment;
    
    CommentDeleteClickListener(CommentAdapter adapter, Comment comment) {
        this.adapter = adapter;
        this.comment = comment;
    }

    @Override
    public final void onClick(View v) {
        new CommentDeleteTask(adapter.commentActions, comment).execute();
    }
}
