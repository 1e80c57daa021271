/*
 * Callback for a comment page load: failure, or next cursor and count.
 */
package com.norratia.android.ui.social;

public interface ItemListListener {
    void onLoadFailed();

    void onSuccess(String cursor, int count);
}
