package com.brasavia.android.extra;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * The gallery widget of the gallery layout's image and thumb strips.
 */
public class CustomGallery extends Gallery {

	/**
	 * The only constructor is the one that layout inflation calls.
	 */
	public CustomGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
