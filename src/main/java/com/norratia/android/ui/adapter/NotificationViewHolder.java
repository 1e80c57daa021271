/*
 * Caches one notification row's views in the row tag, so lookups happen once per inflated row.
 */
package com.norratia.android.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class NotificationViewHolder {
    TextView profileLetter;
    TextView timestamp;
    TextView notifText;
    ImageView thumbnail;
}
