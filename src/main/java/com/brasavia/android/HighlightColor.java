package com.brasavia.android;

/**
 * The colour a hotspot without an icon is filled with; the default is a translucent blue.
 */
public class HighlightColor {

    /**
     * Channels run from 0 to 255. An alpha of 70 leaves the page visible beneath the fill.
     */
    public int alpha = 70;
    public int red = 30;
    public int green = 136;
    public int blue = 229;

    public HighlightColor() {
    }
}
