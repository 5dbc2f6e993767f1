package com.telsavio.gridview.library.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays the items out in rows of the grid: a row takes items while their column spans fit, and
 * each item's view is sized span x column width by row span x column width. Positions given to
 * the list are rows; getItem and getActualView take an item's index.
 */
public abstract class AsymmetricGridViewAdapter<T extends AsymmetricItem> extends BaseAdapter {

    protected final Context context;
    private final AsymmetricGridView listView;
    private final List<T> items;
    private final List<List<Integer>> rows = new ArrayList<List<Integer>>();

    public AsymmetricGridViewAdapter(Context context, AsymmetricGridView listView, List<T> items) {
        this.context = context;
        this.listView = listView;
        this.items = items;
        // Rows are built once. Later changes to the items or to the column count are not
        // reflected.
        fillRows();
    }

    private int columnSpan(T item) {
        // The span is clamped to between 1 and the column count: 3 on two columns gives 2, and 0
        // gives 1. Every item therefore fits in a row.
        return Math.max(1, Math.min(item.getColumnSpan(), listView.getNumColumns()));
    }

    private void fillRows() {
        rows.clear();
        List<Integer> row = new ArrayList<Integer>();
        int columns = 0;
        for (int i = 0; i < items.size(); i++) {
            int span = columnSpan(items.get(i));
            // An item that does not fit starts a new row, which leaves a gap. Spans 1, 2, 1 on two
            // columns give rows [0], [1] and [2].
            if (columns + span > listView.getNumColumns()) {
                rows.add(row);
                row = new ArrayList<Integer>();
                columns = 0;
            }
            row.add(i);
            columns += span;
        }
        // The last, partly filled row is kept; no items give no rows.
        if (!row.isEmpty()) {
            rows.add(row);
        }
    }

    public Context getContext() {
        return context;
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public T getItem(int position) {
        // Takes an item index, not the row position that getCount counts.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        int columnWidth = listView.getColumnWidth();
        for (int index : rows.get(position)) {
            T item = items.get(index);
            // A null view is replaced by a blank one, so the cell still takes its space.
            View cell = getActualView(index, null, row);
            if (cell == null) {
                cell = new View(context);
            }
            // Height is also measured in column widths, so a 1 by 1 item is square. The row span
            // is raised to at least 1 but never capped.
            row.addView(cell, new LinearLayout.LayoutParams(columnSpan(item) * columnWidth,
                    Math.max(1, item.getRowSpan()) * columnWidth));
        }
        return row;
    }

    /** The view of the item at index, before the grid sizes it. */
    public abstract View getActualView(int position, View convertView, ViewGroup parent);
}
