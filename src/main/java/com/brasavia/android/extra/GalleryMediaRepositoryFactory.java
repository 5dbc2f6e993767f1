/*
 * Builds a GalleryMediaRepository from the first object of the gallery JSON, using its "title" and
 * "media" fields. A missing title becomes an empty string. If the first object or the media array
 * is missing, an error is logged and null is returned.
 */
package com.brasavia.android.extra;

import com.brasavia.android.util.DebugLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GalleryMediaRepositoryFactory {
	/**
	 * Static and shared across calls; each call overwrites it.
	 */
	private static JSONArray mediaList;

	public static GalleryMediaRepository createOn(JSONArray galleryJson, String localStoragePath) {
		GalleryMediaRepository galleryMediaRepository = null;

		try {
			JSONObject galleryInfo = galleryJson.getJSONObject(0);
			String galleryTitle;
			
			try {
				galleryTitle = galleryInfo.getString("title");
			} 
			catch (JSONException e) {
				galleryTitle = "";
				e.printStackTrace();
			}
			
			mediaList = galleryInfo.getJSONArray("media");
			galleryMediaRepository = new GalleryMediaRepository(mediaList, localStoragePath, galleryTitle);
		} 
		catch (JSONException e) {
			DebugLog.log("ERROR", GalleryMediaRepository.class.getSimpleName() + " : " + e.getMessage());
		}
		
		return galleryMediaRepository;
	}
}
