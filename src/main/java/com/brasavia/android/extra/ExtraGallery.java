/*
 * Shows an image gallery with a thumbnail strip, a caption and an "n/total" counter, built from
 * gallery JSON and a storage path passed in the launching intent. onCreate builds the media
 * repository, saves the original layout params, binds both galleries to the same repository and
 * shows the first item. Clicking a thumbnail moves the main gallery to that item; selecting in the
 * main gallery refreshes the caption and counter. The strip can be hidden and reopened, and
 * reopening restores the layout params saved at startup.
 */
package com.brasavia.android.extra;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brasavia.android.BrasaVia;
import com.telsavio.gridview.app.R;

import org.json.JSONArray;
import org.json.JSONException;

public class ExtraGallery extends Activity {
	/**
	 * This field and the next two are captured once in setInitialLayout so that onOpenThumbLayout
	 * can restore the original arrangement after onCloseThumbLayout has replaced it.
	 */
	private GalleryMediaRepository _galleryMediaRepository;
	private ViewGroup.LayoutParams _thumbLayoutParams;
	private ViewGroup.LayoutParams _captionLayoutParams;
	private ViewGroup.LayoutParams _imageGalleryLayoutParams;

	@Override
	protected void onNewIntent(Intent aIntent) {
		super.onNewIntent(aIntent);
	}

	/** Called when the activity is first created. */
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gallery);
	
		// Without a json extra nothing is set up and the views stay unpopulated.
		String json = getIntent().getStringExtra("json");
		String localStoragePath = getIntent().getStringExtra("localStoragePath");
		if (json != null) {
			try {
				// createOn returns null on malformed JSON, and an empty media list has no item 0;
				// either way the next line throws, and the catch below finishes the activity.
				_galleryMediaRepository = GalleryMediaRepositoryFactory.createOn(new JSONArray(json), localStoragePath);
				GalleryMedia galleryMedia = _galleryMediaRepository.media(0);
				// Must run before any layout params are replaced, because it saves the originals
				// for later restore.
				setInitialLayout();
				initThumbGallery();
				initGallery();
				updateImage(galleryMedia);
				updateCaption(galleryMedia);
				updateImageNumber(galleryMedia);
				// The strip starts open, so its reopen button is hidden.
				invisibleOpenThumbLayout();
			} 
			catch (JSONException e) {
				e.printStackTrace();
				finish();
			} 
			catch (Exception e) {
				e.printStackTrace();
				finish();
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration aNewConfig) {
		super.onConfigurationChanged(aNewConfig);
		CustomGallery gallery = (CustomGallery) findViewById(R.id.thumb_gallery_view);
		DisplayMetrics metrics = new DisplayMetrics();
		// Metrics come from the BrasaVia instance's window manager. The left margin is recomputed
		// on rotation because the width changes; a 1080-pixel-wide screen gives -540.
		BrasaVia.getInstance().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) gallery.getLayoutParams();
		mlp.setMargins(-(metrics.widthPixels / 2), mlp.topMargin, mlp.rightMargin, mlp.bottomMargin);
	}

	private void setInitialLayout() {
		RelativeLayout thumbRelativeLayout = (RelativeLayout) findViewById(R.id.thumb_relative_layout);
		_thumbLayoutParams = thumbRelativeLayout.getLayoutParams();
		RelativeLayout captionRelativeLayout = (RelativeLayout) findViewById(R.id.caption_layout);
		_captionLayoutParams = captionRelativeLayout.getLayoutParams();
		Gallery imageGalleryLayout = (Gallery) findViewById(R.id.image_gallery_view);
		_imageGalleryLayoutParams = imageGalleryLayout.getLayoutParams();
	}

	private void initThumbGallery() {
		CustomGallery gallery = (CustomGallery) findViewById(R.id.thumb_gallery_view);
		DisplayMetrics metrics = new DisplayMetrics();
		BrasaVia.getInstance().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) gallery.getLayoutParams();
		mlp.setMargins(-(metrics.widthPixels / 2), mlp.topMargin, mlp.rightMargin, mlp.bottomMargin);
		ImageAdapter thumbImageAdapter = new ImageAdapter(this, _galleryMediaRepository);
		thumbImageAdapter.setAsThumbAdapter();
		gallery.setAdapter(thumbImageAdapter);
		// A thumbnail click refreshes the image, caption and counter for the clicked item.
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View aView, int position, long id) {
				GalleryMedia galleryMedia = _galleryMediaRepository.media(position);
				updateImage(galleryMedia);
				updateCaption(galleryMedia);
				updateImageNumber(galleryMedia);
			}
		});
	}

	private void initGallery() {
		CustomGallery gallery = (CustomGallery) findViewById(R.id.image_gallery_view);
		ImageAdapter imageAdapter = new ImageAdapter(this, _galleryMediaRepository);
		gallery.setAdapter(imageAdapter);
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			// Selecting in the main gallery already shows the image, so only the caption and
			// counter are refreshed.
			public void onItemSelected(AdapterView<?> parent, View aView, int position, long id) {
				GalleryMedia galleryMedia = _galleryMediaRepository.media(position);
				updateCaption(galleryMedia);
				updateImageNumber(galleryMedia);
			}

			public void onNothingSelected(AdapterView<?> parent) {
				GalleryMedia galleryMedia = _galleryMediaRepository.media(0);
				updateImage(galleryMedia);
				updateCaption(galleryMedia);
				updateImageNumber(galleryMedia);
			}
		});
	}
	
	/**
	 * Selects the main-gallery index given by the media's position string; for example, "3"
	 * selects index 3, and a non-numeric value falls back to index 1.
	 */
	private void updateImage(GalleryMedia galleryMedia) {
		Gallery mainGallery = (Gallery) findViewById(R.id.image_gallery_view);
		int pos = 1;
		try {
			pos = Integer.valueOf(galleryMedia.position());
		} 
		catch (NumberFormatException e) {
			e.printStackTrace();
		}
		mainGallery.setSelection(pos);
	}

	private void updateCaption(GalleryMedia galleryMedia) {
		TextView captionTextView = (TextView) findViewById(R.id.caption_text);
		captionTextView.setText(galleryMedia.caption());
	}

	/**
	 * For example, imageNumber 2 in a list of 5 shows "2/5".
	 */
	private void updateImageNumber(GalleryMedia galleryMedia) {
		TextView imageNumberTextView = (TextView) findViewById(R.id.image_number_text);
		StringBuffer imageNumberBuffer = new StringBuffer();
		imageNumberBuffer.append(galleryMedia.imageNumber());
		imageNumberBuffer.append("/");
		imageNumberBuffer.append(_galleryMediaRepository.size());
		imageNumberTextView.setText(imageNumberBuffer.toString());
	}

	/**
	 * Hides the strip, gives the strip and the main gallery fresh MATCH_PARENT params, and shows
	 * the reopen button. The caption params are set back to the same object, which re-applies them
	 * unchanged.
	 */
	public void onCloseThumbLayout(View aView) {
		RelativeLayout.LayoutParams thumbLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		RelativeLayout thumbRelativeLayout = (RelativeLayout) findViewById(R.id.thumb_relative_layout);
		thumbRelativeLayout.setVisibility(View.GONE);
		thumbRelativeLayout.setLayoutParams(thumbLayoutParams);
		
		RelativeLayout.LayoutParams galleryLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		Gallery imageGalleryLayout = (Gallery) findViewById(R.id.image_gallery_view);
		imageGalleryLayout.setLayoutParams(galleryLayoutParams);
		RelativeLayout captionRelativeLayout = (RelativeLayout) findViewById(R.id.caption_layout);
		ViewGroup.LayoutParams captionLayoutParams = captionRelativeLayout.getLayoutParams();
		captionRelativeLayout.setLayoutParams(captionLayoutParams);
		ImageButton thumbOpen = (ImageButton) findViewById(R.id.thumb_open);
		thumbOpen.setVisibility(View.VISIBLE);
	}

	/**
	 * Undoes onCloseThumbLayout using the params saved in setInitialLayout.
	 */
	public void onOpenThumbLayout(View aView) {
		RelativeLayout thumbRelativeLayout = (RelativeLayout) findViewById(R.id.thumb_relative_layout);
		thumbRelativeLayout.setVisibility(View.VISIBLE);
		thumbRelativeLayout.setLayoutParams(_thumbLayoutParams);
		RelativeLayout captionRelativeLayout = (RelativeLayout) findViewById(R.id.caption_layout);
		captionRelativeLayout.setLayoutParams(_captionLayoutParams);
		Gallery imageGalleryLayout = (Gallery) findViewById(R.id.image_gallery_view);
		imageGalleryLayout.setLayoutParams(_imageGalleryLayoutParams);
		invisibleOpenThumbLayout();
	}
	
	private void invisibleOpenThumbLayout()
	{
		ImageButton thumbOpen = (ImageButton) findViewById(R.id.thumb_open);
		thumbOpen.setVisibility(View.INVISIBLE);
	}

	/**
	 * Acts like the back key, which by default finishes this activity.
	 */
	public void onClose(View aView) {
		super.onBackPressed();
	}
}
