/*
 * A hotspot type that behaves as Url, built from page number, edition and date.
 */
package com.brasavia.android.extra;

public class YouTube extends Url {

	public YouTube(String pageNumber, String edition, String date) {
		super(pageNumber, edition, date);
	}
}
