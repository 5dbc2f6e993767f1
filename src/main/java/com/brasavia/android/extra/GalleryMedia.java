package com.brasavia.android.extra;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One image of a gallery: its file in the folder, its thumb's remote URL and its caption.
 */
public class GalleryMedia {
	private final String _image;
	private final String _thumb;
	private final String _caption;
	private final String _localStoragePath;
	private final int _index;

	public GalleryMedia(JSONObject media, String localStoragePath, int index, String galleryName) throws JSONException {
		_image = media.getString("image");
		_thumb = media.getString("thumb");
		_caption = media.optString("caption");
		_localStoragePath = localStoragePath;
		_index = index;
	}

	public String thumbFileName() {
		return _thumb.substring(_thumb.lastIndexOf('/') + 1);
	}

	public String thumbRemoteUrl() {
		return _thumb;
	}

	public String thumbFilePath() {
		return _localStoragePath + File.separator + thumbFileName();
	}

	public String imageFilePath() {
		return _localStoragePath + File.separator + _image;
	}

	public String caption() {
		return _caption;
	}

	public String position() {
		return String.valueOf(_index);
	}

	public int imageNumber() {
		return _index + 1;
	}
}
