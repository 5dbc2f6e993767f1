package com.brasavia.android.extra;

import com.brasavia.android.BrasaVia;

import java.net.URLDecoder;

/**
 * Tells the page to go to the page named in the hotspot's URL field.
 */
public class PageJump extends ExtraHandler {

	public void handle(String anUrl) {
		// The decoded value goes between single quotes: "12" gives xc_goToPage('12');.
		BrasaVia.executeJavascript("xc_goToPage('" + URLDecoder.decode(anUrl) + "');");
	}
}
