/*
 * Binds notification records to rows of z_norratia_feed_notif_item. Each row has a tinted letter
 * badge, text whose bold ranges are drawn in a semibold face, a short age label and, for video
 * shares, a thumbnail loaded by Picasso. Rows use a view holder kept in the row tag, and every
 * field is set or cleared on each bind because rows are recycled. The background shade depends on
 * each record's read flag and on ids passed to markUnread, and the timestamp width is measured
 * once in the constructor.
 */
package com.norratia.android.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.media.MediaUtils;
import com.squareup.picasso.Picasso;
import com.norratia.android.Norratia.NorratiaLogger;
import com.norratia.android.data.api.model.BoldRange;
import com.norratia.android.recorder.config.PostData;
import com.norratia.android.recorder.config.ShareType;
import com.norratia.android.font.FontLoader;
import com.norratia.android.font.FontWeight;
import com.norratia.android.ui.web.BoldTypefaceSpan;
import com.norratia.android.ui.web.Formatters;

import java.util.HashSet;
import java.util.List;
import java.util.Locale;

public final class NotificationAdapter extends ArrayAdapter {
    private List<PostData> notifications;
    private Context context;
    /**
     * Holds ids added through markUnread; a row whose id is here gets the same #dddddd background
     * as a read row.
     */
    private HashSet<String> unreadIds = new HashSet<String>();
    private int timestampWidth;

    public NotificationAdapter(Context context, List<PostData> notifications) {
        super(context, 0, notifications);
        this.notifications = notifications;
        this.context = context;
        
        Paint p = new Paint();
        p.setTypeface(FontLoader.getTypeface(FontWeight.REGULAR));
        p.setTextSize(MediaUtils.dpToPixels(14, context));
        String monthsText = MediaUtils.getStringResource("norratiaAgeMonthsShort");
        // The months label formatted with 10 is measured at 14dp in the regular face, and every
        // timestamp is set to this width so the column lines up across rows.
        timestampWidth = (int)p.measureText(String.format(monthsText, 10));
    }
    
    public final void markUnread(String id) {
        unreadIds.add(id);
    }

    @Override
    public final int getCount() {
        return notifications.size();
    }

    @Override
    public final Object getItem(int position) {
        return notifications.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return notifications.get(position).id.hashCode();
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        NotificationViewHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(MediaUtils.getResourceId("layout", "z_norratia_feed_notif_item"), null);
            holder = new NotificationViewHolder();
            
            holder.profileLetter = (TextView) convertView.findViewById(MediaUtils.getResourceId("id", "profileLetter"));
            holder.timestamp = (TextView)convertView.findViewById(MediaUtils.getResourceId("id", "notifTimestamp"));
            holder.notifText = (TextView)convertView.findViewById(MediaUtils.getResourceId("id", "notifText"));
            holder.thumbnail = (ImageView)convertView.findViewById(MediaUtils.getResourceId("id", "notifThumbnail"));
            
            convertView.setTag(holder);
        } else {
            holder = (NotificationViewHolder)convertView.getTag();
        }

        PostData item = notifications.get(position);
        
        // Either the read flag or membership in unreadIds gives #dddddd; only rows with neither
        // get #f3f3f3.
        if (item.read || unreadIds.contains(item.id)) {
            convertView.setBackgroundColor(Color.parseColor("#dddddd"));
        } else {
            convertView.setBackgroundColor(Color.parseColor("#f3f3f3"));
        }

        TextView letter = holder.profileLetter;
        // The badge is set only when the username is non-empty. Otherwise it is cleared, as a
        // recycled row may still hold another user's letter and tint.
        if (item.user != null && item.user.username != null && !item.user.username.isEmpty()) {
            letter.setText(item.user.username.substring(0, 1).toUpperCase(Locale.ENGLISH));
            
            int color = Color.parseColor("#bbbbbb");
            try {
                color = Color.parseColor(item.user.profileColor);
            } catch (Exception e) {
                NorratiaLogger.log("Couldn't parse profile color " + item.user.profileColor + ", using the default profile color.");
            }
            letter.getBackground().mutate().setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        } else {
            letter.setText(null);
            letter.getBackground().mutate().clearColorFilter();
        }

        Typeface bold = FontLoader.getTypeface(FontWeight.SEMIBOLD);
        SpannableStringBuilder textFragment = new SpannableStringBuilder(item.text);
        for (BoldRange range : (List<BoldRange>) item.boldRanges) {
            try {
                // Spans cover start up to start + length, end excluded, so for "Ann liked your
                // video" a range with start 0 and length 3 bolds "Ann". A range that runs past the
                // text makes setSpan throw; it is logged and skipped, and the other ranges still
                // apply.
                textFragment.setSpan(new BoldTypefaceSpan(bold), range.start, range.start + range.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } catch (Exception e) {
                NorratiaLogger.log("Couldn't bold range " + range.start + ", " + range.length + ", skipping.");
            }
        }

        holder.notifText.setText(textFragment);

        TextView timestamp = holder.timestamp;
        timestamp.setText(Formatters.formatAgeShort(item.timestamp));
        timestamp.setWidth(timestampWidth);

        ImageView thumbnail = holder.thumbnail;
        // The thumbnail shows only for a video share with a thumbnail URL and a target; any other
        // record hides it, so a recycled row does not keep the old image visible.
        if (item.thumbnailUrl == null || item.action == null || item.action.type != ShareType.VIDEO || item.action.target == null) {
            thumbnail.setVisibility(View.GONE);
        } else {
            thumbnail.setVisibility(View.VISIBLE);
            // stableKey makes Picasso cache the image under the share target instead of the URL,
            // and the placeholder shows until the load finishes.
            Picasso.with(context).load(item.thumbnailUrl).stableKey(item.action.target).placeholder(MediaUtils.getResourceId("drawable", "norratia_thumbnail_placeholder")).into(thumbnail);
        }

        return convertView;
    }
}
