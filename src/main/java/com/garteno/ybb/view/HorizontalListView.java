/*
 * Shows every item of a ListAdapter side by side in one scrollable row. setAdapter registers a
 * DataSetObserver, and any change or invalidation of the data throws the row away and rebuilds it
 * through fill. Each rebuilt item gets its own click listener, which reports its position to the
 * item click listener. setAdapter must run before the row can show anything.
 */
package com.garteno.ybb.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * 横向列表: a horizontal scroll row holding one view per adapter item, rebuilt when the adapter's
 * data changes. A tap on an item calls the item click listener with that position (parent null).
 */
public class HorizontalListView extends HorizontalScrollView {

    private final LinearLayout row;
    private ListAdapter adapter;
    private AdapterView.OnItemClickListener onItemClickListener;
    /**
     * Both callbacks rebuild the whole row, so an emptied or invalidated adapter leaves an empty
     * row rather than stale views.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fill();
        }

        @Override
        public void onInvalidated() {
            fill();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        // The row wraps its content width, so it can grow wider than this view, and the
        // HorizontalScrollView scrolls across it.
        addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(ListAdapter adapter) {
        // Unregistering the old adapter stops its later changes from rebuilding a row that now
        // shows the new adapter's items.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        adapter.registerDataSetObserver(observer);
        // Filling at once shows the current items without waiting for the first change notice.
        fill();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    private void fill() {
        // Every item view is created anew: getView gets null as convertView, so no old view is
        // reused and each rebuild costs one getView per item.
        row.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            View item = adapter.getView(i, null, row);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // There is no AdapterView to pass, so parent is null; the id is read from
                        // the adapter at click time, after any later data change.
                        onItemClickListener.onItemClick(null, v, position, adapter.getItemId(position));
                    }
                }
            });
            row.addView(item);
        }
    }
}
