/*
 * A hotspot type that behaves as Url, built from page number, edition and date.
 */
package com.brasavia.android.extra;

public class Video extends Url {

	public Video(String pageNumber, String edition, String date) {
		super(pageNumber, edition, date);
	}
}
