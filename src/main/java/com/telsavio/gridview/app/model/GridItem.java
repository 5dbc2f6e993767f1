/*
 * Copies one feed JSON object into immutable fields that the grid and its adapter read.
 */
package com.telsavio.gridview.app.model;

import com.telsavio.gridview.library.widget.AsymmetricItem;

import org.json.JSONObject;

/**
 * One entry of the news feed: an article or an advertisement, read from the feed's JSON keys
 * (named like the getters).
 */
public class GridItem implements AsymmetricItem {

    /**
     * MainActivity treats "Advertisement" as an ad, and as the square ad when the spans are equal.
     */
    private final String categoryName;
    private final int columnSpan;
    private final int rowSpan;
    private final String html_Body;
    private final String image;
    private final String title;
    private final String summary;
    private final String last_update;

    public GridItem(JSONObject json) {
        // optString gives an empty string for a missing key, so no text getter returns null.
        categoryName = json.optString("categoryName");
        // Missing or non-numeric spans default to 1, and numeric strings such as "2" become 2. The
        // spans are not clamped here; the adapter later keeps columns between 1 and the column
        // count and rows at 1 or more.
        columnSpan = json.optInt("columnSpan", 1);
        rowSpan = json.optInt("rowSpan", 1);
        html_Body = json.optString("html_Body");
        image = json.optString("image");
        title = json.optString("title");
        summary = json.optString("summary");
        // Kept as the feed's text, unparsed.
        last_update = json.optString("last_update");
    }

    public String getCategoryName() {
        return categoryName;
    }

    public int getColumnSpan() {
        return columnSpan;
    }

    public int getRowSpan() {
        return rowSpan;
    }

    public String getHtml_Body() {
        return html_Body;
    }

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getLast_update() {
        return last_update;
    }
}
