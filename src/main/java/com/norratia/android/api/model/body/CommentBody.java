/*
 * Holds only the comment text, as the single public field.
 */
package com.norratia.android.api.model.body;

/**
 * The body of a new comment.
 */
public class CommentBody {
    public String text;

    public CommentBody(String text) {
        this.text = text;
    }
}
