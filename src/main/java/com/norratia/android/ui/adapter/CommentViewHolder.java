/*
 * Caches one comment row's views in the row tag, so getView looks them up once per inflated row.
 */
package com.norratia.android.ui.adapter;

import android.widget.Button;
import android.widget.TextView;

final class CommentViewHolder {
    TextView userLetterBadge;
    TextView author;
    TextView commentText;
    TextView postTime;
    Button deleteButton;
}
