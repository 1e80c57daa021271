/*
 * Callback for CommentDeleteTask; on each run it is called once, on the main thread.
 */
package com.norratia.android.ui.social;

import com.norratia.android.data.api.model.Comment;

/**
 * onFailure carries no error detail.
 */
public interface CommentDeleteListener {
    void onFailure();

    void onSuccess(Comment comment);
}
