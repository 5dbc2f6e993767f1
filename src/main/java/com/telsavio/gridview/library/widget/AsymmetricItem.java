package com.telsavio.gridview.library.widget;

/**
 * An item of an AsymmetricGridView: how many columns and rows of the grid it covers.
 */
public interface AsymmetricItem {

    /**
     * Counted in whole grid columns; getRowSpan counts rows the same way.
     */
    int getColumnSpan();

    int getRowSpan();
}
