/*
 * Places one interactive hotspot over a page image, described by a string array of type,
 * coordinates, page size, target and optional icon. The type entry selects an ExtraHandler. Each
 * click builds a fresh handler and passes it the target entry. setStyle converts the stored
 * page-pixel rectangle to view pixels using the view-to-page size ratio and the app's current
 * scale. It then either tints the area with the highlight color or shows a translucent icon.
 */
package com.brasavia.android;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brasavia.android.extra.Email;
import com.brasavia.android.extra.ExtraHandler;
import com.brasavia.android.extra.GalleryIntentLauncher;
import com.brasavia.android.extra.NullHandler;
import com.brasavia.android.extra.PageJump;
import com.brasavia.android.extra.Pointer;
import com.brasavia.android.extra.Url;
import com.brasavia.android.extra.Video;
import com.brasavia.android.extra.YouTube;
import com.brasavia.android.util.DebugLog;

import java.io.File;
import java.net.URLDecoder;

public class Extra extends RelativeLayout implements View.OnClickListener {
    
    /**
     * These are indexes into the parameter array. setStyle reads indexes 0–6, onClick reads 7, and
     * the icon at 8 is used only when the array has at least nine entries.
     */
    private static final int EXTRA_W = 3;
    private static final int EXTRA_H = 4;
    private static final int EXTRA_TYPE = 0;
    private static final int EXTRA_X = 1;
    private static final int EXTRA_Y = 2;
    private static final int EXTRA_PAGEW = 5;
    private static final int EXTRA_PAGEH = 6;
    private static final int EXTRA_URL = 7;
    private static final int EXTRA_ICON = 8;
    
    /**
     * pageNumber, edition and date are passed to the Url, YouTube, Video and gallery handlers.
     * With the three-argument constructor they stay "".
     */
    public String pageNumber = ""; 
    
    public String[] _extraParams;

    private final String _currentIssuePath;
    
    /**
     * A null argument is replaced with a default HighlightColor, so setStyle can always read its
     * channels.
     */
    HighlightColor highlightColor;
    
    ExtraHandler _extraHandler;
    
    String edition = "";
    String date = "";
    
    int orig = 0;
    int orgW = 0;

    public Extra(String[] extraParams, String currentIssuePath, HighlightColor hc) {
        super(BrasaVia.getInstance());
        
        _extraParams = extraParams;

        _currentIssuePath = currentIssuePath;
        
        highlightColor = hc;
        
        if (highlightColor == null){
        	
        	highlightColor = new HighlightColor();
        }
        
        // The result is discarded, because handlers are rebuilt on each click and each type check.
        // This call only runs the dispatch once, so a null type throws here.
        getExtraHandler(_extraParams[EXTRA_TYPE]);
                
    }
    
    public Extra(String[] extraParams, String currentIssuePath, HighlightColor hc, String page, String ed, String issue) {
        super(BrasaVia.getInstance());

        _extraParams = extraParams;

        _currentIssuePath = currentIssuePath;
        
        highlightColor = hc;
        
        if (highlightColor == null){
        	
        	highlightColor = new HighlightColor();
        }
        
        pageNumber = page;
        edition = ed;
        date = issue;
        getExtraHandler(_extraParams[EXTRA_TYPE]);
                 
    }

    @Override
    public void onClick(View view) {
        getExtraHandler(_extraParams[EXTRA_TYPE]).handle(_extraParams[EXTRA_URL]);

    }

    private ExtraHandler getExtraHandler(String anExtraInfoType) {
        ExtraHandler extraHandler = null;

        // Order matters: a "url" whose decoded target starts with "mailto:" becomes Email before
        // the general url branch. Matching is case-sensitive, and unknown types get a NullHandler.
        if(anExtraInfoType.equals("url") && URLDecoder.decode(_extraParams[EXTRA_URL]).startsWith("mailto:")) {
            extraHandler = new Email();
        } else if(anExtraInfoType.equals("url") || anExtraInfoType.equals("externalurl")) {
            extraHandler = new Url(pageNumber, edition, date);
        } else if(anExtraInfoType.equals("page")) {
            extraHandler = new PageJump();
        } else if(anExtraInfoType.equals("youtube")) {
            extraHandler = new YouTube(pageNumber, edition, date);
        } else if(anExtraInfoType.equals("video")) {
            extraHandler = new Video(pageNumber, edition, date);
        } else if(anExtraInfoType.equals("pointer")) {
            extraHandler = new Pointer();
        } else if(anExtraInfoType.equals("addon")) {
        	
        	extraHandler = new Addon();
            
        } else if(anExtraInfoType.equals("gallery")) {
            extraHandler = new GalleryIntentLauncher(_currentIssuePath, pageNumber, edition, date);
        } else {
            extraHandler = new NullHandler();
        }
        
        return extraHandler;
    }

    public void setStyle(int viewWidth, int viewHeight) {
    	
    	try{
    	
    	Log.d("D", "123456789 EXTRA " +  this.isUrlHandler() + " " + this.isYouTubeHandler()
    			+ " " + this.isVideoHandler() + " " + this.isGalleryHandler() +  " " + this.isAddonHandler() + " "
    			 + this.isPointerHandler());
        
    	// This branch covers every type except youtube, video, gallery, addon and pointer,
    	// including url, page and unknown types.
    	if (!this.isYouTubeHandler() && !this.isVideoHandler() && !this.isGalleryHandler() && !this.isAddonHandler() && !this.isPointerHandler()){

    		int x = (int) Float.parseFloat(_extraParams[EXTRA_X]);
    		int y = (int) Float.parseFloat(_extraParams[EXTRA_Y]);

    		// Because dispatch is case-sensitive, this shift applies only to types like "YouTube"
    		// that reached NullHandler.
    		if (_extraParams[EXTRA_TYPE].equalsIgnoreCase("youtube")) {
    			y -= 20;
    		}

    		int w = (int) Float.parseFloat(_extraParams[EXTRA_W]);
    		int h = (int) Float.parseFloat(_extraParams[EXTRA_H]);

    		DebugLog.log("D", "showUrl: x: " + x + " y: " + y + " w: " + w + " h: " + h);

    		// Page width and height must be integer strings, unlike the float coordinates above,
    		// or the catch below ends styling.
    		int imaW = Integer.parseInt(_extraParams[EXTRA_PAGEW]);
    		int imaH = Integer.parseInt(_extraParams[EXTRA_PAGEH]);

    		float scale = BrasaVia.getInstance().actualScale;
    		float reduceX = (float) viewWidth / imaW;
    		float reduceY = (float) viewHeight / imaH;

    		// For example, x=100 on a page 1000 wide, a view 500 wide and scale 2 give reduceX=0.5
    		// and left=round(100×0.5×2)=100.
    		int left = Math.round(x * reduceX * scale);
    		int top = Math.round(y * reduceY * scale);

    		int wid = Math.round(w * reduceX * scale);
    		int hei = Math.round(h * reduceY * scale);


    		// The tag holds the rectangle in view units without actualScale applied.
    		float[] tag = { x * reduceX, y * reduceY, w * reduceX, h * reduceY };

    		LayoutParams layoutParams = new LayoutParams(wid, hei);
    		layoutParams.setMargins(left, top, 0, 0);
    		setLayoutParams(layoutParams);
    		
    		 setBackgroundColor(Color.argb(highlightColor.alpha, highlightColor.red, highlightColor.green, highlightColor.blue));
    		
    		setTag(tag);
    		
    	}else{
    	
    	String filePathName = "";
    	
    	// The icon path is the decoded ninth entry appended to localStorage.
    	if ( _extraParams.length >= 9){
    		
    		filePathName = BrasaVia.getInstance().localStorage + URLDecoder.decode(_extraParams[EXTRA_ICON]);
    		
    	}
    	
    	Bitmap image = null;
    	
    	if (!filePathName.equals("") && new File(filePathName).exists() ){

    		image = BitmapFactory.decodeFile(filePathName);
    	}

    	int x = (int) Float.parseFloat(_extraParams[EXTRA_X]);
    	int y = (int) Float.parseFloat(_extraParams[EXTRA_Y]);
    	int w = (int) Float.parseFloat(_extraParams[EXTRA_W]);
    	int h = (int) Float.parseFloat(_extraParams[EXTRA_H]);

    	int imaW = Integer.parseInt(_extraParams[EXTRA_PAGEW]);
    	int imaH = Integer.parseInt(_extraParams[EXTRA_PAGEH]);

    	float scale = BrasaVia.getInstance().actualScale;
    	float reduceX = (float) viewWidth / imaW;
    	float reduceY = (float) viewHeight / imaH;
    	
    	int left = 0;
    	int top = 0;
    	
    	if (image != null){
    		
    		 // The icon offsets use the page ratio but not actualScale. For example, a 40×40 icon
    		 // with ratio 0.5 moves left by 20−50=−30 and top by −20+10=−10.
    		 left = Math.round(x * reduceX * scale) + (int) (image.getWidth() * reduceX) - 50;
    		 top = Math.round(y * reduceY * scale) - (int) (image.getHeight() * reduceY) + 10;
    		    	
    	}else{
    	
    		left = Math.round(x * reduceX * scale);
    		top = Math.round(y * reduceY * scale);
    	
    	}

    	int wid = Math.round(w * reduceX * scale);
    	int hei = Math.round(h * reduceY * scale);

    	float[] tag = { x * reduceX, y * reduceY, w * reduceX, h * reduceY };

    	if (!filePathName.equals("") && new File(filePathName).exists()) {

    		DebugLog.log("D", "extra icon file exists: " + filePathName);

    		ImageView imageView = new ImageView(BrasaVia.getInstance());
    		LayoutParams layoutParams = new LayoutParams(wid, hei);
    		layoutParams.setMargins(left, top, 0, 0);
    		
    		setLayoutParams(layoutParams);
    		
    		// The same params object just applied is resized to the icon's page-scaled size, and
    		// the tag's width and height follow it.
    		layoutParams.width = (int) (image.getWidth() * reduceX);
    		layoutParams.height = (int)(image.getHeight() * reduceY);

    		tag[2] = layoutParams.width;
    		tag[3] = layoutParams.height;

    		imageView.setImageBitmap(image);
    		// The int overload takes 0–255, so 80 is roughly one-third opaque.
    		imageView.setAlpha(80);
    		addView(imageView);

    	} else {

    		LayoutParams layoutParams = new LayoutParams(wid, hei);
    		layoutParams.setMargins(left, top, 0, 0);
    		setLayoutParams(layoutParams);

    		setBackgroundColor(Color.argb(highlightColor.alpha, highlightColor.red, highlightColor.green, highlightColor.blue));
    	}

    	setTag(tag);
    	
    	}
    	}catch(Exception e){
    		
    		DebugLog.log("D", "ExtraDebug exception in Extra.setStyle()");
    		
    		e.printStackTrace();
    		
    	}
    	
    }
    
  /**
   * Each check constructs a new handler. The log line and condition in setStyle can build up to
   * eleven.
   */
  private boolean isGalleryHandler(){
    	
    	return getExtraHandler(_extraParams[EXTRA_TYPE]) instanceof GalleryIntentLauncher;
    }
    private boolean isYouTubeHandler() {

        return getExtraHandler(_extraParams[EXTRA_TYPE]) instanceof YouTube;
    }
    
    private boolean isVideoHandler() {

        return getExtraHandler(_extraParams[EXTRA_TYPE]) instanceof Video;
    }
    
    private boolean isAddonHandler() {

        return getExtraHandler(_extraParams[EXTRA_TYPE]) instanceof Addon;
    }
    
    private boolean isPointerHandler() {

        return getExtraHandler(_extraParams[EXTRA_TYPE]) instanceof Pointer;
    }
    
    private boolean isUrlHandler() {
        return getExtraHandler(_extraParams[EXTRA_TYPE]) instanceof Url;
    }
}
