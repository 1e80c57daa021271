/*
 * Search screen that queries videos with a text query, a sort order, selected tags and metadata
 * filters, and lists the results in a paged grid. startSearch resets the results and starts a
 * SearchTask, which reports back through onLoaded or onError. The adapter and the task share
 * feedItems, and onLoaded stores the next page cursor, which ResultScrollListener uses to fetch
 * more. Package-private fields are read and written by the separate listener classes. onCreateView
 * must run before any search, because startSearch uses the grid and adapter it creates. The sort
 * spinner, the tag cloud and the initialTag search are enabled only when the developer key hash
 * matches one fixed value.
 */
package com.norratia.android.ui.profile;

import app.util.core.ui.ContentFragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import app.util.media.MediaUtils;

import com.norratia.android.DeveloperKeyProvider;
import com.norratia.android.Norratia;
import com.norratia.android.NorratiaMetadata;
import com.norratia.android.NorratiaSortModel;
import com.norratia.android.NorratiaTag;
import com.norratia.android.recorder.config.ApiError;
import com.norratia.android.recorder.config.property.PropertyEntry;
import com.norratia.android.recorder.config.property.PropertyType;
import com.norratia.android.recorder.config.property.PropertyValue;
import com.norratia.android.ui.adapter.ScrollHeaderController;
import com.norratia.android.ui.adapter.VideoFeedAdapter;
import com.norratia.android.ui.social.SearchCallback;
import com.norratia.android.ui.social.SearchTask;
import com.norratia.android.ui.views.FlowLayout;
import com.norratia.android.ui.views.PullToRefreshGridView;
import com.norratia.android.ui.web.WebPageHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class SearchFragment extends ContentFragment implements ViewTreeObserver.OnGlobalLayoutListener, SearchCallback {

    private ViewGroup sortFilterView;
    /**
     * Read by EditorActionListener when the Done action fires.
     */
    EditText queryEdit;
    private FrameLayout loadingView;
    private TextView messageView;
    /**
     * Its header count and column count are used by ResultClickListener to turn grid positions
     * into video indexes.
     */
    PullToRefreshGridView gridView;
    VideoFeedAdapter adapter;
    /**
     * Replaced by startSearch and ResultScrollListener, each of which cancels the previous task
     * first.
     */
    SearchTask searchTask;
    ScrollHeaderController sortFilterController;
    private Spinner sortSpinner;

    String query;
    /**
     * The spinner is selected by this value's ordinal, so the entries of the sort option array are
     * expected in the same order as the enum.
     */
    NorratiaSortModel sortModel = NorratiaSortModel.TRENDING;
    /**
     * Raw set of tag strings, toggled by TagCheckedListener and sent as NorratiaTag filters by
     * startSearch.
     */
    Set selectedTags = new HashSet();
    /**
     * PropertyEntry values taken from the last onLoaded aggregates and drawn as toggle buttons;
     * entries equal to initialTag are left out.
     */
    private List filterTags = new ArrayList();
    private String initialTag = null;
    private String headerTitle = null;

    /**
     * Backing list of the adapter, also handed to each SearchTask; startSearch clears it.
     */
    List feedItems = new ArrayList();
    /**
     * True only through the three-argument constructor; it selects the close button and hides the
     * query field.
     */
    private boolean showHeader = false;

    boolean loadingMore = false;
    /**
     * Starts true, so scrolling cannot page until a load returns a non-null cursor.
     */
    boolean endOfResults = true;
    /**
     * Null asks for the first page, or after a load means no further pages exist.
     */
    String pageCursor = null;

    /**
     * Saved in onPause and restored on the next onCreateView; a new search resets it to 0.
     */
    private int scrollPosition = 0;
    private View rootView;

    /**
     * Maps a spinner label to its sort model for SortSelectedListener.
     */
    final HashMap sortOptions = new SortModelMap();
    /**
     * -1 never equals a measured height, so the first onGlobalLayout always applies the bar
     * height.
     */
    private int lastFilterHeight = -1;
    /**
     * Null unless built from JSON; onCreateView moves its "tags" entries into selectedTags.
     */
    List metadataFilters;

    public SearchFragment() {

    }
    
    public SearchFragment(String tag) {
        // headerTitle is displayed only when showHeader is true, and this constructor leaves it
        // false.
        initialTag = tag;
        headerTitle = tag;
    }
    
    /**
     * initialSort indexes NorratiaSortModel.values(). A value outside 0..count-1 throws
     * ArrayIndexOutOfBoundsException.
     */
    public SearchFragment(String headerTitle, String filterJson, int initialSort) {
    	this.headerTitle = headerTitle;
        showHeader = true;
        // The TypeToken subclass keeps the full List<NorratiaMetadata> type, so Gson builds
        // NorratiaMetadata elements.
        Type type = new MetadataListTypeToken().getType();
        metadataFilters = new com.google.gson.Gson().fromJson(filterJson, type);
        sortModel = NorratiaSortModel.values()[initialSort];
    }

    /**
     * Rebuilds the tag cloud from filterTags, with each button checked when its text is in
     * selectedTags. It then binds the header controller and registers for layout passes.
     */
    private void showFilterTags() {
        sortFilterView.setVisibility(View.VISIBLE);
        TextView filterText = (TextView) sortFilterView.findViewById(MediaUtils.getResourceId("id", "filterText"));
        FlowLayout tagCloud = (FlowLayout) sortFilterView.findViewById(MediaUtils.getResourceId("id", "tagCloud"));
        // Called after every load, so old buttons are removed before new ones are added.
        tagCloud.removeAllViews();
        if (filterTags.size() == 0) {
            filterText.setVisibility(View.GONE);
            tagCloud.setVisibility(View.GONE);

        } else {
            filterText.setVisibility(View.VISIBLE);
            tagCloud.setVisibility(View.VISIBLE);

            for(PropertyEntry tagEntry : (List<PropertyEntry>)filterTags) {
            	String tag = (String)tagEntry.value;
                LayoutInflater inflater =  (LayoutInflater)getHostActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                ToggleButton tagView = (ToggleButton) inflater.inflate(MediaUtils.getResourceId("layout", "z_norratia_view_tag"), tagCloud, false);
                tagView.setLayoutParams(tagCloud.generateDefaultLayoutParams());
                tagView.setText(tag);
                tagView.setTextOn(tag);
                tagView.setTextOff(tag);

                // The checked state is set before the listener is attached, so restoring it starts
                // no search.
                if (selectedTags.contains(tag)) {
                    tagView.setChecked(true);
                } else {
                    tagView.setChecked(false);
                }

                tagView.setOnCheckedChangeListener(new TagCheckedListener(this));
                tagCloud.addView(tagView);
            }
        }

        // The controller is created once and kept, and only rebound to the new view after
        // onCreateView builds it again.
        if (sortFilterController == null) {
            sortFilterController = new ScrollHeaderController(sortFilterView, 0);
        } else {
            sortFilterController.setHeaderView(sortFilterView);
        }
        sortFilterView.getViewTreeObserver().removeOnGlobalLayoutListener(this); //To avoid duplicates
        // Layout passes let onGlobalLayout react when wrapped tag rows change the bar height.
        sortFilterView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        sortFilterController.show();
    }

    /**
     * Starts the first page of a new search: it shows a loading footer, drops old results, cancels
     * any running task, builds the filters and runs a SearchTask.
     */
    final void startSearch() {
        gridView.removeFooter(loadingView);
        gridView.removeFooter(messageView);
        loadingView = new FrameLayout(getHostActivity());
        loadingView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        loadingView.setPadding(0, MediaUtils.getDimenResource("norratiaWatchPadding"), 0, MediaUtils.getDimenResource("norratiaWatchPadding"));
        WebPageHelper.showLoadingOverlay(loadingView);
        gridView.addFooter(loadingView);
        // Old results are cleared and the adapter notified before the new task starts, so stale
        // items are not shown.
        feedItems.clear();
        adapter.notifyDataSetChanged();
        // This blocks ResultScrollListener from paging until onLoaded clears it.
        loadingMore = true;
        if (searchTask != null) {
            searchTask.cancel(true);
        }
        // Clearing the cursor makes the task ask for the first page.
        pageCursor = null;

        List filterList = new ArrayList();

        // initialTag is added back on every search, and onLoaded keeps it out of the tag cloud, so
        // the user cannot uncheck it.
        if (DeveloperKeyProvider.getKeyHash() == 382815495L) {
            if (initialTag != null) {
                selectedTags.add(initialTag);
            }
        }

        if (selectedTags != null && !selectedTags.isEmpty()) {
            for (String tag : (Set<String>)selectedTags) {
                filterList.add(new NorratiaTag(tag));
            }
        }

        // Metadata filters follow the tag filters in the list.
        if (metadataFilters != null && !metadataFilters.isEmpty()) {
            for (NorratiaMetadata data : (List<NorratiaMetadata>)metadataFilters) {
                filterList.add(data);
            }
        }

        searchTask = new SearchTask(feedItems, this, query, sortModel, filterList, pageCursor);
        searchTask.execute();
        scrollPosition = 0;
        MediaUtils.hideKeyboard(getHostActivity(), queryEdit);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(MediaUtils.getResourceId("layout", "z_norratia_fragment_search"), container, false);
        queryEdit = (EditText) rootView.findViewById(MediaUtils.getResourceId("id", "query_edit_text"));
        sortFilterView = (ViewGroup) rootView.findViewById(MediaUtils.getResourceId("id", "sortFilterView"));
        sortSpinner = (Spinner) rootView.findViewById(MediaUtils.getResourceId("id", "sortSpinner"));
        gridView = (PullToRefreshGridView) rootView.findViewById(MediaUtils.getResourceId("id", "list"));
        
        // In header mode the close button finishes the host activity; otherwise the back button
        // gets the shared back listener.
        if (showHeader) {
        	rootView.findViewById(MediaUtils.getResourceId("id","header_back")).setVisibility(View.GONE);
        	rootView.findViewById(MediaUtils.getResourceId("id","header_close")).setOnClickListener(new BackClickListener(this));
        } else {
        	rootView.findViewById(MediaUtils.getResourceId("id","header_close")).setVisibility(View.GONE);
        	rootView.findViewById(MediaUtils.getResourceId("id","header_back")).setOnClickListener(WebPageHelper.createBackListener());
        }

        // In header mode the query field is replaced by headerTitle, or by the generic header view
        // when the title is null or empty.
        if (showHeader) {
            if (headerTitle != null && !headerTitle.isEmpty()) {
                queryEdit.setVisibility(View.GONE);
                TextView headerTitleView = (TextView) rootView.findViewById(MediaUtils.getResourceId("id", "header_text"));
                headerTitleView.setVisibility(View.VISIBLE);
                headerTitleView.setText(headerTitle);
            } else {
                queryEdit.setVisibility(View.GONE);
                rootView.findViewById(MediaUtils.getResourceId("id", "norratia_header")).setVisibility(View.VISIBLE);
            }
        }

        queryEdit.setOnEditorActionListener(new EditorActionListener(this));

        //Set up scroll region
        gridView.setOnItemClickListener(new ResultClickListener(this));
        // The adapter reads feedItems directly, so changes made to it appear after
        // notifyDataSetChanged.
        adapter = new VideoFeedAdapter(getHostActivity(), feedItems, false, null, null);
        gridView.setAdapter(adapter);
        gridView.setOnScrollListener(new ResultScrollListener(this));
        gridView.setRefreshable(false);
        gridView.setMaxPullDistance(MediaUtils.getDimenResource("norratiaRefreshMaxOverscroll"));
        // A non-null cursor means an earlier search still has pages, so the new grid gets a
        // loading footer again.
        if (pageCursor != null) {
            gridView.removeFooter(loadingView);
            loadingView = new FrameLayout(getHostActivity());
            loadingView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            loadingView.setPadding(0, MediaUtils.getDimenResource("norratiaWatchPadding"), 0, MediaUtils.getDimenResource("norratiaWatchPadding"));
            WebPageHelper.showLoadingOverlay(loadingView);
            gridView.addFooter(loadingView);
        }
        //End scroll region

        gridView.setScrollY(scrollPosition);

        if (DeveloperKeyProvider.getKeyHash() == 382815495L) {
            // The rebuilt view must have its bar height applied again, so the stored height is
            // reset.
            lastFilterHeight = -1;
            sortSpinner.getBackground().mutate().setColorFilter(Color.parseColor("#dddddd"), PorterDuff.Mode.MULTIPLY);
            ArrayAdapter<CharSequence> spinnerAdapter = ArrayAdapter.createFromResource(getHostActivity(), MediaUtils.getResourceId("array", "norratiaSortOptions"), MediaUtils.getResourceId("layout","z_norratia_view_sort_item"));
            spinnerAdapter.setDropDownViewResource(MediaUtils.getResourceId("layout", "z_norratia_view_sort_dropdown_item"));
            sortSpinner.setAdapter(spinnerAdapter);
            sortSpinner.setSelection(sortModel.ordinal());
            sortSpinner.setOnItemSelectedListener(new SortSelectedListener(this));

            // With no results yet, the tag cloud is left for onLoaded to show.
            if (feedItems.size() > 0) {
                showFilterTags();
            }
        } else {
            sortFilterView.setVisibility(View.GONE);
        }

        // With no query and no initial tag, the field gets focus and the keyboard is forced open.
        if (query == null || query.isEmpty()) {
            if (initialTag == null) {
                queryEdit.requestFocus();
                ((InputMethodManager)getHostActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            }
        }

        if (DeveloperKeyProvider.getKeyHash() == 382815495L) {
            if (initialTag != null) {
                // An initial tag search has an empty query and only that tag selected.
                query = "";
                selectedTags.clear();
                selectedTags.add(initialTag);
                startSearch();
            }
        }

        if (metadataFilters != null) {
            // An Iterator is needed to remove entries during the loop. E.g. [tags=a, genre=b]
            // leaves selectedTags {a} and metadataFilters [genre=b], so the tag is sent as a
            // NorratiaTag.
            Iterator iterator = metadataFilters.iterator();
            while (iterator.hasNext()) {
                NorratiaMetadata data = (NorratiaMetadata)iterator.next();
                if (data.getKey().equals("tags")) {
                    iterator.remove();
                    selectedTags.add(data.getValue());
                }
            }

            startSearch();
        }

        return rootView;
    }

    @Override
    public final void onError(ApiError error) {
        Norratia.NorratiaLogger.log("Something went wrong when trying to fetch feed page.");
        if (error != null) {
            Norratia.NorratiaLogger.log("  code: " + error.code);
            Norratia.NorratiaLogger.log("  reason: " + error.reason);
        }
        endOfResults = true;
        gridView.removeFooter(loadingView);
        gridView.removeFooter(messageView);
        messageView = new TextView(getHostActivity());
        messageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        messageView.setPadding(MediaUtils.getDimenResource("norratiaWatchPadding"), MediaUtils.getDimenResource("norratiaWatchPadding"), MediaUtils.getDimenResource("norratiaWatchPadding"), MediaUtils.getDimenResource("norratiaWatchPadding"));
        messageView.setGravity(Gravity.CENTER);
        messageView.setText(MediaUtils.getStringResource("norratiaErrorRetrievingFeed"));
        messageView.setTextColor(Color.BLACK);
        gridView.addFooter(messageView);

        filterTags.clear();
    }

    @SuppressWarnings("unchecked")
	@Override
    public final void onLoaded(String pageCursor, List filters) {
        adapter.notifyDataSetChanged();
        loadingMore = false;
        this.pageCursor = pageCursor;

        if (DeveloperKeyProvider.getKeyHash() == 382815495L) {
            filterTags.clear();
            // Only STRING aggregates become tag buttons, and the entry equal to initialTag is
            // skipped; e.g. entries cats and dogs with initialTag cats leave only dogs.
            for (PropertyValue aggregates : (List<PropertyValue>)filters) {
                if (aggregates.type == PropertyType.STRING) {
                    for (PropertyEntry entry : (List<PropertyEntry>)aggregates.entries) {
                    	if (!((String)entry.value).equals(initialTag)) {
                            filterTags.add(entry);
                    	}
                    }
                }
            }

            showFilterTags();
        }

        // A null cursor ends paging and removes the loading footer; a "no results" message appears
        // only if nothing was loaded at all.
        if (pageCursor == null) {
            endOfResults = true;
            gridView.removeFooter(loadingView);
            if (this.feedItems.size() == 0) {
                gridView.removeFooter(messageView);
                messageView = new TextView(getHostActivity());
                messageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
                messageView.setPadding(MediaUtils.getDimenResource("norratiaWatchPadding"), MediaUtils.getDimenResource("norratiaWatchPadding"), MediaUtils.getDimenResource("norratiaWatchPadding"), MediaUtils.getDimenResource("norratiaWatchPadding"));
                messageView.setGravity(Gravity.CENTER);
                messageView.setText(MediaUtils.getStringResource("norratiaNoSearchResults"));
                messageView.setTextColor(Color.BLACK);
                gridView.addFooter(messageView);
            }
        } else {
            // This lets ResultScrollListener request the next page.
            endOfResults = false;
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Kept so the next onCreateView can restore the scroll offset.
        scrollPosition = gridView.getScrollY();

        MediaUtils.hideKeyboard(getHostActivity(), queryEdit);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // A search or page still loading runs on while the screen is paused or its view rebuilt, so
        // its results are there when the user comes back.
        if (searchTask != null) {
            searchTask.cancel(true);
        }
    }

    @Override
    public final void onGlobalLayout() {
        if (sortFilterController != null) {
            int filterHeight = sortFilterView.getMeasuredHeight();
            if (lastFilterHeight != filterHeight) {
                sortFilterController.setMaxOffset(filterHeight);
                gridView.setPullBarTopMargin(filterHeight);
                sortFilterController.settle();
                lastFilterHeight = filterHeight;
            }
        }
    }
}
