/*
 * Opens a link through a VIEW intent, first logging a click-through page view when the UA field is
 * set.
 */
package com.brasavia.android.extra;

import android.content.Intent;
import android.net.Uri;

import com.brasavia.android.BrasaVia;

import java.net.URLDecoder;

public class Url extends ExtraHandler {
	private String _date = "";
	private String _edition = "";
	private String _pageNumber = "";
	
	public Url(String pageNumber, String edition, String date) {
		super();
		_date = date;
		_edition = edition;
		_pageNumber = pageNumber;
	}
	
	public void handle(String anUrl) {
		Intent intent = new Intent("android.intent.action.VIEW");
		// The intent gets the URL-decoded form, while the tracking path uses the raw string with
		// each "/" replaced by "|" to keep it one segment, so "a/b" becomes "a|b".
		intent.setData(Uri.parse(URLDecoder.decode(anUrl)));
		
		try {
			if (BrasaVia.getInstance().UA != null) {
				String path = "/" + BrasaVia.getInstance().gaBreakout +
					"/clickThroughs/" + anUrl.replaceAll("/", "|") +
					"/" + _date +
					"/" + _edition +
					"/" + _pageNumber +
					"/fullpage/browse";
					
				BrasaVia.getInstance().tracker.trackPageView(path);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		BrasaVia.getInstance().startActivity(intent);
	}
}
