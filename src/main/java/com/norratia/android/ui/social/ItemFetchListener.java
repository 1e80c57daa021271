package com.norratia.android.ui.social;

import com.norratia.android.recorder.config.ItemListEntry;

/**
 * onFailure carries no error detail.
 */
public interface ItemFetchListener {
    void onFailure();

    void onSuccess(ItemListEntry itemListEntry);
}
