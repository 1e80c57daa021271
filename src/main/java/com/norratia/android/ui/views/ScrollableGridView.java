/*
 * Wraps the caller's ListAdapter in an inner adapter, Rows, which lays out headers, the content's
 * items and footers as one flat list of grid cells. Each header or footer's first cell is a Row
 * frame holding the view at full grid width, and its other cells are invisible Fillers as tall as
 * that frame. The item block is padded with zero-height Fillers to a multiple of the column count,
 * so footers start on a fresh row. Changes in the content, in the header and footer lists and in
 * the column count all lead to notifyDataSetChanged on Rows.
 */
package com.norratia.android.ui.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A grid with full-width header rows above its items and footer rows below them. Each header or
 * footer takes one whole row, so grid positions count numColumns cells per row: the first item
 * sits at getHeaderViewCount() * getNumColumns().
 */
public class ScrollableGridView extends GridView {
    private final ArrayList<View> headers = new ArrayList<View>();
    private final ArrayList<View> footers = new ArrayList<View>();
    /**
     * Maps each header or footer view to the Row frame that holds it, so getView returns the same
     * frame every time.
     */
    private final HashMap<View, FrameLayout> rows = new HashMap<View, FrameLayout>();
    private final Rows rowsAdapter = new Rows();
    private ListAdapter content;
    /**
     * The last measured column count, at least 1, so the divisions in Rows never divide by zero
     * before the first measure.
     */
    private int columns = 1;

    private final DataSetObserver contentObserver = new DataSetObserver() {
        @Override public void onChanged() { rowsAdapter.notifyDataSetChanged(); }
        @Override public void onInvalidated() { rowsAdapter.notifyDataSetInvalidated(); }
    };

    public ScrollableGridView(Context context) {
        super(context);
    }

    public ScrollableGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollableGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addHeaderView(View v) { changeRows(headers, v, true); }
    public void addHeader(View v) { addHeaderView(v); }
    public void removeHeaderView(View v) { changeRows(headers, v, false); }
    public void removeHeader(View v) { removeHeaderView(v); }
    public void addFooterView(View v) { changeRows(footers, v, true); }
    public void addFooter(View v) { addFooterView(v); }
    public void removeFooterView(View v) { changeRows(footers, v, false); }
    public void removeFooter(View v) { removeFooterView(v); }

    public int getHeaderViewCount() {
        return headers.size();
    }

    /**
     * Adding a view that is already present, or removing one that is not, returns without
     * notifying. On removal, the view is taken out of its Row frame so it can be attached
     * elsewhere later. Either change installs rowsAdapter if the grid has none yet, so headers
     * show even before setAdapter is called.
     */
    private void changeRows(ArrayList<View> list, View v, boolean add) {
        if (add && !list.contains(v)) {
            list.add(v);
        } else if (!add && list.remove(v)) {
            FrameLayout row = rows.remove(v);
            if (row != null) row.removeView(v);
        } else {
            return;
        }
        if (getAdapter() != rowsAdapter) super.setAdapter(rowsAdapter);
        rowsAdapter.notifyDataSetChanged();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The observer moves from the old adapter to the new one, so only the current content can
        // trigger a refresh; a null adapter leaves just the headers and footers.
        if (content != null) content.unregisterDataSetObserver(contentObserver);
        content = adapter;
        if (content != null) content.registerDataSetObserver(contentObserver);
        super.setAdapter(rowsAdapter);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The column count is known only once measured; the rows follow it.
        int n = Math.max(1, getNumColumns());
        // Example: going from 1 to 3 columns with 2 headers and 7 items changes the count from
        // 2+7=9 cells to 6+9=15, so Rows must be read again.
        if (n != columns) {
            columns = n;
            rowsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void layoutChildren() {
        // A filler kept from the last layout takes its row's height only when measured again.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof Filler) {
                getChildAt(i).forceLayout();
            }
        }
        super.layoutChildren();
    }

    /** Holds a header or footer and measures it across the grid's whole width. */
    private final class Row extends FrameLayout {
        Row(Context context) { super(context); }

        /**
         * The width spec passed in is replaced with the grid's inner width, so the header or
         * footer spans all columns; the height spec is kept.
         */
        @Override protected void onMeasure(int w, int h) {
            int width = ScrollableGridView.this.getMeasuredWidth() - ScrollableGridView.this.getPaddingLeft()
                - ScrollableGridView.this.getPaddingRight();
            super.onMeasure(MeasureSpec.makeMeasureSpec(Math.max(width, 0), MeasureSpec.EXACTLY), h);
        }
    }

    /** Fills the rest of a row; as tall as its row's header or footer, empty after the last item. */
    private static final class Filler extends View {
        private final View row;
        Filler(Context context, View row) {
            super(context);
            this.row = row;
            setVisibility(INVISIBLE);
        }

        @Override protected void onMeasure(int w, int h) {
            // Takes the width it is offered and the last measured height of its row's frame, so
            // the grid row is as tall as the header in its first column.
            setMeasuredDimension(MeasureSpec.getSize(w), row == null ? 0 : row.getMeasuredHeight());
        }
    }

    private final class Rows extends BaseAdapter {
        private int items() { return content == null ? 0 : content.getCount(); }

        /**
         * The item count rounded up to whole rows: for example, 7 items in 3 columns give
         * (7+2)/3*3 = 9 cells, the last two being empty Fillers.
         */
        private int itemCells() { return (items() + columns - 1) / columns * columns; }

        /** The content position of a grid position, or -1 for a header, footer or filler cell. */
        private int item(int position) {
            // Example: with 2 headers and 3 columns, position 6 is item 0; positions past the
            // items, including empty cells and footers, give -1.
            int i = position - headers.size() * columns;
            return i >= 0 && i < items() ? i : -1;
        }

        @Override public int getCount() {
            return (headers.size() + footers.size()) * columns + itemCells();
        }

        @Override public Object getItem(int position) {
            int i = item(position);
            return i < 0 ? null : content.getItem(i);
        }

        @Override public long getItemId(int position) {
            int i = item(position);
            return i < 0 ? -1 : content.getItemId(i);
        }

        @Override public boolean areAllItemsEnabled() { return false; }

        @Override public boolean isEnabled(int position) {
            int i = item(position);
            return i >= 0 && content.isEnabled(i);
        }

        @Override public int getViewTypeCount() { return content == null ? 1 : content.getViewTypeCount(); }

        @Override public int getItemViewType(int position) {
            int i = item(position);
            // The grid does not recycle ignored cells, so Row frames and Fillers are never handed
            // to the content adapter as convertView.
            return i < 0 ? AdapterView.ITEM_VIEW_TYPE_IGNORE : content.getItemViewType(i);
        }

        @Override public View getView(int position, View convertView, ViewGroup parent) {
            int i = item(position);
            if (i >= 0) return content.getView(i, convertView, parent);
            int headerCells = headers.size() * columns;
            int footerStart = headerCells + itemCells();
            View fixed = null;
            if (position < headerCells) {
                fixed = headers.get(position / columns);
            } else if (position >= footerStart) {
                fixed = footers.get((position - footerStart) / columns);
            }
            // An empty cell after the last item; with no row, it measures to zero height.
            if (fixed == null) return new Filler(parent.getContext(), null);
            FrameLayout row = rows.get(fixed);
            if (row == null) {
                row = new Row(parent.getContext());
                // A header added from a layout may already have a parent; it is detached first,
                // because a view can have only one parent.
                if (fixed.getParent() != null) ((ViewGroup) fixed.getParent()).removeView(fixed);
                row.addView(fixed);
                rows.put(fixed, row);
            }
            // Only the first column holds the frame; for example, with 3 columns, positions 3, 4
            // and 5 of a second header give the frame, then two Fillers.
            if (position % columns == 0) return row;
            return new Filler(parent.getContext(), row);
        }
    }
}
