/*
 * Immutable holder of one images row: page id, type, image column value and size, with getters
 * only.
 */
package com.brasavia.android;

/**
 * One row of the pages db's images table, collected before the rows are inserted.
 */
public class imageItem {

    private final int pageId;
    /**
     * The test's rows use the types LG, LL and LT for each page.
     */
    private final String type;
    /**
     * Stored in the base64image column; the test expects that column to contain the page's folder,
     * /p<pageId>/.
     */
    private final String base64image;
    /**
     * Stored as sizeX and sizeY; for example, a 40x30 low image gives 40 and 30.
     */
    private final int width;
    private final int height;

    public imageItem(int pageId, String type, String base64image, int width, int height) {
        this.pageId = pageId;
        this.type = type;
        this.base64image = base64image;
        this.width = width;
        this.height = height;
    }

    public int getPageIdForInsert() {
        return pageId;
    }

    public String getImageType() {
        return type;
    }

    public String getBase64Image() {
        return base64image;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
