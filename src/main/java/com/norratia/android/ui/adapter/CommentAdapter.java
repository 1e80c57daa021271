/*
 * Binds a list of comments to rows of z_norratia_feed_comment_item. Each row shows a tinted letter
 * badge, the author, a relative post time and the text, plus a delete button for comments whose id
 * a caller has put in deletableCommentIds. Rows are recycled through a view holder stored in the
 * row's tag, so every field set for one comment must be set or cleared for the next. The delete
 * button hands the comment and the listener given at construction to a delete task.
 */
package com.norratia.android.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import app.util.media.MediaUtils;
import com.norratia.android.data.api.model.Comment;
import com.norratia.android.font.FontLoader;
import com.norratia.android.font.FontWeight;
import com.norratia.android.ui.social.CommentDeleteListener;
import com.norratia.android.ui.web.Formatters;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public final class CommentAdapter extends ArrayAdapter {

    private List<Comment> comments;
    private Context context;
    /**
     * Filled by callers; a comment gets a visible delete button on its next bind only if its id is
     * in this set.
     */
    public Set<String> deletableCommentIds = new HashSet<String>();
    CommentDeleteListener commentActions;
    
    public CommentAdapter(Context context, List<Comment> comments, CommentDeleteListener commentActions) {
        super(context, 0, comments);
        this.comments = comments;
        this.context = context;
        this.commentActions = commentActions;
    }
    
    /**
     * Out-of-range positions, such as -1 or size(), return null instead of throwing; getItem
     * relies on this.
     */
    public final Comment getComment(int position) {
        if (position >= 0 && position < comments.size()) {
            return comments.get(position);
        }
        return null;
    }

    @Override
    public final int getCount() {
        return comments.size();
    }

    @Override
    public final Object getItem(int position) {
        return getComment(position);
    }

    @Override
    public final long getItemId(int position) {
        // Derived from the comment's id string, so the same comment keeps the same item id when
        // the list changes.
        return comments.get(position).id.hashCode();
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        CommentViewHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent; the holder built below caches the lookups, so recycled
            // rows skip findViewById.
            convertView = inflater.inflate(MediaUtils.getResourceId("layout", "z_norratia_feed_comment_item"), null);

            holder = new CommentViewHolder();
            holder.userLetterBadge = (TextView)convertView.findViewById(MediaUtils.getResourceId("id", "userLetterBadge"));
            holder.author = (TextView)convertView.findViewById(MediaUtils.getResourceId("id", "author"));
            holder.postTime = (TextView)convertView.findViewById(MediaUtils.getResourceId("id", "postTime"));
            holder.commentText = (TextView)convertView.findViewById(MediaUtils.getResourceId("id", "commentText"));
            holder.deleteButton = (Button)convertView.findViewById(MediaUtils.getResourceId("id", "deleteComment"));

            convertView.setTag(holder);
        } else {
            holder = (CommentViewHolder) convertView.getTag();
        }

        Comment comment = comments.get(position);

        // A null entry leaves the recycled row showing whatever it last held.
        if (comment != null) {
            // This grey is used when the user has no profileColor or it fails to parse.
            int color = Color.parseColor("#bbbbbb");

            if (comment.user != null) {
                // The badge shows the username's first character, uppercased with the English
                // locale, so "alice" gives "A".
                holder.userLetterBadge.setText(comment.user.username.substring(0, 1).toUpperCase(Locale.ENGLISH));
                
                if (comment.user.profileColor != null) {
                    try {
                        color = Color.parseColor(comment.user.profileColor);
                    } catch (Exception e) {
                        // Catch parse error and fall through
                    }
                }
                
                // mutate() gives this row's badge its own drawable state, so tinting it does not
                // change badges in other rows that share the same resource.
                holder.userLetterBadge.getBackground().mutate().setColorFilter(color, PorterDuff.Mode.MULTIPLY);
                holder.userLetterBadge.setTypeface(FontLoader.getTypeface(FontWeight.SEMIBOLD));
                
                holder.author.setText(comment.user.username);
                Typeface t = FontLoader.getTypeface(FontWeight.REGULAR);
                if (t != null) {
                    holder.author.setTypeface(t);
                    holder.author.setSelected(true);
                }
            } else {
                // A recycled row may still show another comment's author.
                holder.userLetterBadge.setText(null);
                holder.userLetterBadge.getBackground().mutate().clearColorFilter();
                holder.author.setText(null);
            }

            // The time is prefixed with a space and a middle dot to separate it from the author
            // name.
            holder.postTime.setText(" \u00B7 " + Formatters.formatTimeAgo(comment.timestamp));
            holder.commentText.setText(comment.text);
            
            if (deletableCommentIds.contains(comment.id)) {
                holder.deleteButton.setVisibility(View.VISIBLE);
                // A fresh listener bound to this comment is set on each bind, so a recycled button
                // deletes the comment now shown and not an earlier one.
                holder.deleteButton.setOnClickListener(new CommentDeleteClickListener(this, comment));
            } else {
                holder.deleteButton.setVisibility(View.GONE);
            }
        }

        return convertView;
    }
}
