/*
 * Bundles two roles: static helpers for the web UI, and an instance that builds and parses URL
 * query strings from an ordered list of Parameter pairs. showWebPage wraps a URL in a WebFragment
 * and pushes it with showFragment, which adds a back-stack entry that the listener from
 * createBackListener later pops. hideLoadingOverlay finds the overlay by LOADER_ID under the root
 * it is given, so it must get the root the overlay was added to or an ancestor of it.
 */
package com.norratia.android.ui.web;

import app.util.core.ui.ContentFragment;
import app.util.core.ui.HostActivity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.util.media.MediaUtils;

import org.scribe.model.Parameter;
import org.scribe.utils.Preconditions;
import org.scribe.utils.OAuthEncoder;
import com.norratia.android.ui.profile.WebPageFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class WebPageHelper {
    /**
     * Pairs stay in insertion order; duplicates are kept and all of them appear in the query
     * string.
     */
    private final List params;

    public WebPageHelper() {
        params = new ArrayList();
    }

    /**
     * Copies the list so sortedCopy can sort the copy without reordering this instance.
     */
    private WebPageHelper(List list) {
        params = new ArrayList(list);
    }

    /**
     * Adds one Parameter per entry in the map's iteration order; every key and value must be a
     * String or the cast fails.
     */
    public WebPageHelper(Map map) {
        this();
        for(Map.Entry entry : (Set<Map.Entry>)map.entrySet())
            params.add(new Parameter((String)entry.getKey(), (String)entry.getValue()));
    }

    public static View.OnClickListener createBackListener() {
        return new BackClickListener();
    }

    /**
     * Replaces whatever is in rootViewContainer and records the change on the back stack, so
     * popBackStack brings the previous fragment back; a null activity does nothing.
     */
    public static void showFragment(HostActivity activity, ContentFragment fragment) {
        if(activity != null)
            activity.getSupportFragmentManager().beginTransaction().replace(MediaUtils.getResourceId("id", "rootViewContainer"), fragment).addToBackStack(null).commit();
    }

    /**
     * The URL travels in the "url" argument, which WebFragment reads when it builds its view.
     */
    public static void showWebPage(HostActivity activity, String url) {
    	WebPageFragment webFragment = new WebFragment();
		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		webFragment.setArguments(bundle);
		showFragment(activity, webFragment);
	}

    /**
     * Header and drop shadow are hidden separately, so a layout with only one of them still works.
     */
    public static void hideHeader(View parent) {
    	View header = parent.findViewById(MediaUtils.getResourceId("id", "header"));
        if(header != null)
            header.setVisibility(View.GONE);
        header = parent.findViewById(MediaUtils.getResourceId("id", "headerDropShadow"));
        if(header != null)
        	header.setVisibility(View.GONE);
	}
    
    /**
     * When header exists it must contain header_text as a TextView and header_back as an
     * ImageView, or the lookup or cast fails; the back arrow then pops the back stack.
     */
    public static void setHeaderTitle(View view, String text) {
    	final View.OnClickListener backClick = createBackListener();
        View header = view.findViewById(MediaUtils.getResourceId("id", "header"));
        if(header != null) {
            ((TextView)header.findViewById(MediaUtils.getResourceId("id", "header_text"))).setText(text);
            ((ImageView)header.findViewById(MediaUtils.getResourceId("id", "header_back"))).setOnClickListener(backClick);
        }
    }

    /**
     * Adds nothing when root is null, when an overlay with LOADER_ID is already under it, or when
     * there is no network connection, so repeated calls keep at most one overlay.
     */
    public static void showLoadingOverlay(ViewGroup root) {
        if(root == null || root.findViewById(LOADER_ID) != null)
            return;
        if(!MediaUtils.isNetworkConnected())
            return;
        Context context = root.getContext();
        ProgressBar loader = new ProgressBar(context);
        // A 48dp square spinner.
        android.widget.FrameLayout.LayoutParams centerLayoutParams = new FrameLayout.LayoutParams(MediaUtils.dpToPixels(48, context), MediaUtils.dpToPixels(48, context), Gravity.CENTER);
        loader.setLayoutParams(centerLayoutParams);
        Drawable indeterminateDrawable = MediaUtils.getDrawableResource("norratia_indeterminate_progress");
        loader.setIndeterminateDrawable(indeterminateDrawable);
        final FrameLayout loadingView = new FrameLayout(root.getContext());
        // The overlay covers the whole root and blocks touches to it.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        loadingView.setLayoutParams(layoutParams);
        loadingView.addView(loader);
        loadingView.setId(LOADER_ID);
        loadingView.setOnTouchListener(new ConsumeTouchListener());
        // Starts fully transparent and fades in over 100 ms.
        loadingView.setAlpha(0.0F);
        loadingView.animate().alpha(1.0F).setDuration(100L);
        root.addView(loadingView);
    }

    public static void hideLoadingOverlay(ViewGroup root) {
        if(root != null) {
            final View loadingView = root.findViewById(LOADER_ID);
            // Fades out over 200 ms and only then detaches the overlay through RemoveViewOnEnd;
            // while fading it is still attached and still swallows touches.
            if(loadingView != null)
                loadingView.animate().alpha(0.0F).setDuration(200L).setListener(new RemoveViewOnEnd(root, loadingView));
        }
    }

    /**
     * Example: with the single param b=2, "x?a=1" becomes "x?a=1&b=2" and "x" becomes "x?b=2";
     * with no params the URL comes back unchanged. A null URL fails the precondition check.
     */
    public final String appendQuery(String url) {
        Preconditions.checkNotNull(url, "Cannot append to null URL");
        String query = toQueryString();
        if(!query.equals("")) {
	        char separator = url.indexOf('?') != -1 ? '&' : '?';
	        url = url + separator + query;
        }
        return url;
    }

    /**
     * Appends the other instance's pairs after this one's, keeping duplicates; the other instance
     * is left as it was.
     */
    public final void addAllParams(WebPageHelper other) {
        params.addAll(other.params);
    }

    public final void addParam(String key, String value) {
        params.add(new Parameter(key, value));
    }

    /**
     * Each pair is written with a leading '&' and the first character is then dropped, e.g. pairs
     * a=1 and b=2 give "&a=1&b=2" and then "a=1&b=2"; an empty list gives "".
     */
    public final String toQueryString() {
    	String query;
        if(params.size() == 0)
            query = "";
        else {
	        StringBuilder sb = new StringBuilder();
	        Parameter pair;
	        for(Iterator i = params.iterator(); i.hasNext(); sb.append('&').append(pair.asUrlEncodedPair()))
	            pair = (Parameter)i.next();
	        String paramString = sb.toString();
	        query = paramString.substring(1);
         }
        return query;
    }

    /**
     * Appends to the existing params rather than replacing them. Each piece between '&' is split
     * on '=' and its key and value decoded with OAuthEncoder; "a=1&b" yields (a,1) and (b,""), and
     * text after a second '=' is dropped. Null or empty input adds nothing.
     */
    public final void parseQuery(String queryString) {
        if(queryString != null && queryString.length() > 0) {
	        String pairs[] = queryString.split("&");
	        String aPair[];
	        // The Parameter is added in the loop's update clause, after the body has split the
	        // current pair and advanced i.
	        for(int i = 0; i < pairs.length; params.add(new Parameter(OAuthEncoder.decode(aPair[0]), aPair.length <= 1 ? "" : OAuthEncoder.decode(aPair[1])))) {
	        	String pair = pairs[i];
	            aPair = pair.split("=");
	            i++;
	        }
        }
    }

    /**
     * Sorts by Parameter's natural ordering; this instance keeps its order.
     */
    public final WebPageHelper sortedCopy() {
        WebPageHelper sorted = new WebPageHelper(params);
        Collections.sort(sorted.params);
        return sorted;
    }

    // View id that marks the loading overlay inside its parent
    private static final int LOADER_ID = 31415926;
}
