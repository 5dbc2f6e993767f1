/*
 * Holds the ordered gallery items built from a JSON array and requests any missing thumbnail into
 * local storage while building. Index order follows the JSON order, and the list can also be
 * iterated or extended.
 */
package com.brasavia.android.extra;

import com.brasavia.android.util.HelperFileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;

public class GalleryMediaRepository implements Iterable<GalleryMedia> {
	private ArrayList<GalleryMedia> _galleryMediaList;
	private final String _localStoragePath;
	private String _galleryName;

	public GalleryMediaRepository(JSONArray mediaList, String localStoragePath, String name) {
		this._galleryMediaList = new ArrayList<GalleryMedia>();
		this._localStoragePath = localStoragePath;
		this._galleryName = name;
		initGallery(mediaList, localStoragePath);
	}

	private void initGallery(JSONArray mediaList, String localStoragePath) {
		// Each item's missing thumbnail is requested before the item is added.
		for (int i = 0; i < mediaList.length(); i++) {
			GalleryMedia galleryMedia = createGalleryMedia(mediaList, i);
			downloadThumb(localStoragePath, galleryMedia);
			_galleryMediaList.add(galleryMedia);
		}
	}

	/**
	 * Returns null when element i cannot be read as a JSON object.
	 */
	private GalleryMedia createGalleryMedia(JSONArray mediaList, int i) {
		GalleryMedia galleryMedia = null;
		try {
			galleryMedia = new GalleryMedia(mediaList.getJSONObject(i), this._localStoragePath, i, this._galleryName );
		} 
		catch (JSONException e) {
			e.printStackTrace();
		}
		return galleryMedia;
	}

	/**
	 * An existing file is kept, so a thumbnail is only requested when no file with its name is
	 * already in the folder.
	 */
	private static void downloadThumb(String localStoragePath, GalleryMedia galleryMedia) {
		File localFile = new File(localStoragePath + File.separator + galleryMedia.thumbFileName());
		if (!localFile.exists()) {
			HelperFileUtil.downloadFileTo(galleryMedia.thumbRemoteUrl(), localFile.getAbsolutePath());
		}
	}

	public GalleryMedia media(int aMediaIndex) {
		return this._galleryMediaList.get(aMediaIndex);
	}

	public int size() {
		return this._galleryMediaList.size();
	}

	public void add(GalleryMedia aGalleryMedia) {
		this._galleryMediaList.add(aGalleryMedia);
	}

	public Iterator<GalleryMedia> iterator() {
		return this._galleryMediaList.iterator();
	}
}
