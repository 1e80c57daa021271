package com.norratia.android.ui.profile;

import android.text.style.URLSpan;
import android.view.View;

import com.norratia.android.ui.web.WebPageHelper;

final class OtherExternalLinkSpan extends URLSpan {

    private CreateProfileFragment fragment;

    OtherExternalLinkSpan(CreateProfileFragment fragment, String url) {
        super(url);
        this.fragment = fragment;
    }

    /**
     * Opens the link through WebPageHelper in the fragment's host activity instead of URLSpan's
     * default view intent.
     */
    @Override
    public final void onClick(View widget) {
        WebPageHelper.showWebPage(this.fragment.getHostActivity(), getURL());
    }
}
