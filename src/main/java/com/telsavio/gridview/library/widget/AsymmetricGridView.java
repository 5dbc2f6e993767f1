package com.telsavio.gridview.library.widget;

import android.content.Context;
import android.widget.ListView;

/**
 * A list of rows, each filled with items by their column span, on a grid of square columns.
 */
public class AsymmetricGridView extends ListView {

    /**
     * Two columns until setRequestedColumnCount is called.
     */
    private int numColumns = 2;

    public AsymmetricGridView(Context context) {
        super(context);
        // Without dividers the rows touch, so the square cells stay aligned.
        setDivider(null);
        setDividerHeight(0);
    }

    public void setRequestedColumnCount(int numColumns) {
        this.numColumns = numColumns;
    }

    public int getNumColumns() {
        return numColumns;
    }

    /** The width of one column; before the first layout, the screen's width is shared out. */
    public int getColumnWidth() {
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        // For example, a width of 1080 with no padding on 4 columns gives 270. A width of 1081
        // also gives 270, since integer division drops the extra pixel.
        return (width - getPaddingLeft() - getPaddingRight()) / numColumns;
    }
}
