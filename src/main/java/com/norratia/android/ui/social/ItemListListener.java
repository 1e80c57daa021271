package com.norratia.android.ui.social;

/**
 * onSuccess gets the next cursor and the count from the loaded page.
 */
public interface ItemListListener {
    void onFailure3();

    void onSuccess(String cursor, int count);
}
