/*
 * Supplies gallery items to a Gallery as ImageViews. It shows full-size images by default, or
 * 200x200 thumbnails after setAsThumbAdapter. Positions at or past the item count wrap around by
 * modulo, so indexes beyond the list still map to an item.
 */
package com.brasavia.android.extra;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.brasavia.android.util.DebugLog;

public class ImageAdapter extends BaseAdapter {
	private Context _context;
	private final GalleryMediaRepository _galleryMediaRepository;
	int mGalleryItemBackground;
	private boolean _isThumbAdapter = false;

	public ImageAdapter(Context c, GalleryMediaRepository aGalleryMediaRepository) {
		_context = c;
		_galleryMediaRepository = aGalleryMediaRepository;
	}

	public int getCount() {
		return _galleryMediaRepository.size();
	}

	public Object getItem(int position) {
		// Wraps the position first so that indexes past the end map back into the list.
		position = setOffCenterPosition(position);
		return _galleryMediaRepository.media(position);
	}

	/**
	 * Returns the media's own position string as a long, not the adapter index; a non-numeric
	 * value yields 1.
	 */
	public long getItemId(int position) {
		long itemPosition = 1;
		position = setOffCenterPosition(position);
		try {
			itemPosition = Long.parseLong(_galleryMediaRepository.media(position).position());
		} 
		catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return itemPosition;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		position = setOffCenterPosition(position);
		GalleryMedia media = _galleryMediaRepository.media(position);
		// A new view is built on every call; convertView is not reused.
		ImageView imageView = new ImageView(_context);
		DebugLog.log("DEBUG", " parsemedia.imageFilePath " + Uri.parse(media.imageFilePath()));
		
		if (_isThumbAdapter) {
			imageView.setImageURI(Uri.parse(media.thumbFilePath()));
			int thumbWidth = 200;
			int thumbHeight = 200;
			imageView.setLayoutParams(new Gallery.LayoutParams(thumbWidth, thumbHeight));
		} 
		else {
			imageView.setImageURI(Uri.parse(media.imageFilePath()));
			imageView.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT, Gallery.LayoutParams.MATCH_PARENT));
		}
		
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		
		return imageView;
	}
	
	public void setAsThumbAdapter() {
		_isThumbAdapter = true;
	}

	/**
	 * Only positions at or above the size are reduced: with 5 items, 7 becomes 2 and 4 stays 4.
	 * With an empty repository, any non-negative position reaches the modulo and throws
	 * ArithmeticException.
	 */
	public int setOffCenterPosition(int position) {
		DebugLog.log("DEBUG", "initial position: " + position);
		int gallerySize = _galleryMediaRepository.size();
		if (position >= gallerySize) {
			position %= gallerySize;
		}
		DebugLog.log("DEBUG", "end position: " + position);
		return position;
	}
}
