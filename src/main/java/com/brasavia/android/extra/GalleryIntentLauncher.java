/*
 * Reads the named JSON file and starts ExtraGallery with its text and the issue folder as extras.
 */
package com.brasavia.android.extra;

import android.content.Intent;

import com.brasavia.android.BrasaVia;
import com.brasavia.android.util.HelperFileUtil;

import java.net.URLDecoder;

/**
 * Opens the gallery whose JSON file the hotspot's URL field names, relative to the issue's folder.
 */
public class GalleryIntentLauncher extends ExtraHandler {
	private final String _currentIssuePath;

	public GalleryIntentLauncher(String currentIssuePath, String pageNumber, String edition, String date) {
		super();
		_currentIssuePath = currentIssuePath;
	}

	public void handle(String anUrl) {
		// The decoded field is appended as is, so the path must end with a separator:
		// ".../issue7/" plus "gallery1.json" gives ".../issue7/gallery1.json".
		String json = HelperFileUtil.readFile(_currentIssuePath + URLDecoder.decode(anUrl));
		Intent intent = new Intent(BrasaVia.getInstance(), ExtraGallery.class);
		intent.putExtra("json", json);
		intent.putExtra("localStoragePath", _currentIssuePath);
		BrasaVia.getInstance().startActivity(intent);
	}
}
