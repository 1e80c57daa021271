/*
 * Binds a list of users to rows of z_norratia_feed_follow_item, each showing a tinted first-letter
 * badge, the username, a follower count and a follow or unfollow button. Each bind sets fresh
 * touch feedback and a profile click listener for the row's position, and passes the current task
 * listener to the row's button. There is no view holder, so views are looked up on every bind.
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
import android.widget.TextView;

import app.util.media.MediaUtils;
import com.norratia.android.Norratia.NorratiaLogger;
import com.norratia.android.recorder.config.User;
import com.norratia.android.font.FontLoader;
import com.norratia.android.font.FontWeight;
import com.norratia.android.ui.social.FollowCallback;
import com.norratia.android.ui.views.FollowUnfollowButton;

import java.util.List;
import java.util.Locale;

public final class FollowAdapter extends ArrayAdapter {
    private List<User> follows;
    private Context context;
    private FollowCallback taskListener;

    public FollowAdapter(Context context, List<User> follows) {
        super(context, 0, follows);
        this.follows = follows;
        this.context = context;
    }
    
    public final User getFollow(int position) {
        return follows.get(position);
    }
    
    /**
     * Each button receives the listener only when its row is bound, so rows bound before this call
     * keep the earlier listener until they are bound again.
     */
    public final void setTaskListener(FollowCallback taskListener) {
        this.taskListener = taskListener;
    }

    @Override
    public final int getCount() {
        return follows.size();
    }

    @Override
    public final Object getItem(int position) {
        return getFollow(position);
    }

    @Override
    public final long getItemId(int position) {
        // Row ids come from the hash of the user id, so a user keeps the same id if the list is
        // reordered.
        return follows.get(position).id.hashCode();
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(MediaUtils.getResourceId("layout", "z_norratia_feed_follow_item"), null);
        }

        ViewGroup root = (ViewGroup) convertView.findViewById(MediaUtils.getResourceId("id", "followItemContainer"));
        root.setOnTouchListener(new ColorTouchListener(Color.parseColor("#ffffff"), Color.parseColor("#dddddd")));
        // A new listener is created on every bind, so a click uses this row's current position and
        // not the one it had before recycling.
        root.setOnClickListener(new UserProfileClickListener(this, position));

        User item = follows.get(position);

        TextView profileLetter = (TextView) convertView.findViewById(MediaUtils.getResourceId("id", "profileLetter"));
        if (item.username != null && !item.username.isEmpty()) {
            profileLetter.setText(item.username.substring(0, 1).toUpperCase(Locale.ENGLISH));
            
            int color = Color.parseColor("#bbbbbb");
            try {
                // A missing or malformed profileColor is logged, and the grey default is kept.
                color = Color.parseColor(item.profileColor);
            } catch (Exception e) {
                NorratiaLogger.log("Couldn't parse profile color " + item.profileColor + ", using the default profile color.");
            }
            // mutate() keeps the tint on this row's badge drawable instead of on state shared with
            // other rows.
            profileLetter.getBackground().mutate().setColorFilter(color, PorterDuff.Mode.MULTIPLY);
            Typeface t = FontLoader.getTypeface(FontWeight.SEMIBOLD);
            if (t != null) {
                profileLetter.setTypeface(t);
            }
        } else {
            // A recycled row must not keep the previous user's letter and colour.
            profileLetter.setText("");
            profileLetter.getBackground().mutate().clearColorFilter();
        }

        TextView username = (TextView)convertView.findViewById(MediaUtils.getResourceId("id", "username"));
        username.setText(item.username);
        Typeface t = FontLoader.getTypeface(FontWeight.REGULAR);
        if (t != null) {
            username.setTypeface(t);
        }

        TextView count = (TextView)convertView.findViewById(MediaUtils.getResourceId("id", "count"));
        count.setText(MediaUtils.getPluralString("norratiaFollowers", item.followerCount, item.followerCount));
        
        FollowUnfollowButton button = (FollowUnfollowButton)convertView.findViewById(MediaUtils.getResourceId("id", "followUnfollow"));
        button.setFollowUnfollowTaskListener(taskListener);
        button.setUser(item);

        return convertView;
    }
}
