/*
 * Acts as the delegate for the PressPlus library and turns its tick results into app state.
 * setupPressPlus reads the account and zone from the app's default params, registers this object
 * as delegate and starts a tick. The library then calls the getters, shouldPresentLightbox and one
 * of tickSucceeded, tickFailed or tickError. The outcome is kept in pressPlusAuthenticated and
 * written to a file as "logged" or "notlogged", which tickError reads back when a tick cannot
 * finish. showAlert and showPressPlusError offer a dialog that either ticks again or finishes the
 * main activity.
 */
package com.brasavia.pressplus;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.WindowManager;

import com.brasavia.android.BrasaVia;
import com.brasavia.android.translate.Translator;
import com.brasavia.android.util.DebugLog;
import com.brasavia.android.util.HelperFileUtil;
import com.pressplus.android.PressPlus;
import com.pressplus.android.PressPlusDelegate;
import com.pressplus.android.PressPlusException;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;

public class BrasaViaPressPlus implements PressPlusDelegate {
	String pressPlusAPIKey = null;
	String pressPlusZoneID = null;
	String pressPlusFileName = null;
	/**
	 * Content ID sent with every tick, so each retry asks about the same content.
	 */
	final String pressPlusContentID = "http://www.publisher.example";
	/**
	 * Boxed Booleans initialised to false, so the unboxing in the if tests below never meets null.
	 */
	Boolean pressPlusAuthenticated = false;
	Boolean pressPlusActive = false;
	Boolean pressPlusAlertShown = false;
	/**
	 * Set by shouldPresentLightbox and read by showAlert, so the login dialog can only appear once
	 * the library has asked about the lightbox.
	 */
	Boolean pressPlusLightboxShown = false;
	
	AlertDialog pressPlusAlert = null;
	
	private static BrasaViaPressPlus instance = null;

	/**
	 * Each construction replaces the shared instance, so getInstance returns whichever object was
	 * built last.
	 */
	public BrasaViaPressPlus() {
		instance = this;
	}
	
	/**
	 * Creates an instance only when none has been built yet; otherwise it returns the existing
	 * one.
	 */
	public static BrasaViaPressPlus getInstance() {
		if (instance == null) {
			instance = new BrasaViaPressPlus();
			return instance;
		} else {
			return instance;
		}
	}
	
	/**
	 * Must run before any other tick or dialog here, since it fills the key, zone and file path
	 * they all use.
	 */
	public void setupPressPlus() {
		pressPlusActive = true;
		pressPlusAPIKey = BrasaVia.getInstance().defaultParams.get("pressPlusAccount");
		// Carriage returns and line feeds are stripped from the zone ID, so a param such as
		// "zone\r\n" becomes "zone".
		pressPlusZoneID = BrasaVia.getInstance().defaultParams.get("pressPlusZoneUUID").replaceAll(  "(\\r|\\n)",  "" );
		pressPlusFileName = BrasaVia.getInstance().localStorage + "isAuthorizedForZone.txt"; 
		
		// The delegate is set before the tick so the library's callbacks for that tick reach this
		// object.
		PressPlus.GetInstance().setDelegate(this);
		PressPlus.GetInstance().tick(BrasaVia.getInstance(), pressPlusContentID, pressPlusZoneID);
	}
	
	
	/**
	 * If the user is authenticated or no lightbox has been asked for, it only sets the flag;
	 * otherwise it builds and shows a blocking login dialog.
	 */
	public void showAlert() {
		DebugLog.log("D","PressPlusDebug showPressPlusAlert() reached");
		// Show the alert only after the lightbox was presented and the user is not logged in

		if (pressPlusAuthenticated || pressPlusLightboxShown == false) {
			pressPlusAlertShown = true;
		} else {
	        AlertDialog.Builder builder = new AlertDialog.Builder(BrasaVia.getInstance());
	        builder.setMessage(Translator.getInstance().pressPlusContinue)
		    		   .setTitle("PressPlus Login")
	    	           .setCancelable(false)
	    	           .setPositiveButton(Translator.getInstance().confirmOK, new DialogInterface.OnClickListener() {
	    	               public void onClick(final DialogInterface dialog, final int id) {
	    	                    dialog.dismiss();
	    	                    dialog.cancel();
	    	                    // OK ticks again with the same content and zone; the result comes
	    	                    // back through the tick callbacks.
	    	                    PressPlus.GetInstance().tick(BrasaVia.getInstance(), pressPlusContentID, pressPlusZoneID);
	    	                    pressPlusAlertShown = false;
	    	               }
	    	           })
	    	           .setNegativeButton(Translator.getInstance().confirmExit, new DialogInterface.OnClickListener() {
	    	               public void onClick(final DialogInterface dialog, final int id) {
	    	            	    pressPlusAlertShown = false;
	    	                    // Exit finishes the main activity instead of closing just the
	    	                    // dialog.
	    	                    BrasaVia.getInstance().finish();
	    	               }
	    	           });
	        pressPlusAlert = builder.create();
	        pressPlusAlertShown = true;
	        // Dimming behind the dialog at amount 1.0 darkens the screen fully, so the content
	        // underneath cannot be seen while the dialog is up.
	        pressPlusAlert.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	        WindowManager.LayoutParams lp = pressPlusAlert.getWindow().getAttributes();
	        lp.dimAmount=1.0f;
	        pressPlusAlert.getWindow().setAttributes(lp);
	        pressPlusAlert.show();
		}
	}

	/**
	 * Does nothing when no login dialog has been built or it is not showing; it only reaches
	 * dialogs made by showAlert.
	 */
	public void dismissAlert() {
		if (pressPlusAlert == null || pressPlusAlert.isShowing() == false)
			return;		
		pressPlusAlert.hide();
		pressPlusAlert.dismiss();
		pressPlusAlert.cancel();
	}
	

	
	/**
	 * Each call builds a new non-cancelable dialog that is not stored in pressPlusAlert, so
	 * dismissAlert cannot close it; Retry ticks again and Exit finishes the main activity.
	 */
	public void showPressPlusError() {
		DebugLog.log("D","PressPlusDebug showPressPlusError reached");
        AlertDialog.Builder builder = new AlertDialog.Builder(BrasaVia.getInstance());		
        builder.setMessage(Translator.getInstance().pressPlusError)
    	           .setCancelable(false)
    	           .setPositiveButton(Translator.getInstance().confirmRetry, new DialogInterface.OnClickListener() {
    	               public void onClick(final DialogInterface dialog, final int id) {
    	                    dialog.dismiss();
    	                    dialog.cancel();
    	                    PressPlus.GetInstance().tick(BrasaVia.getInstance(), pressPlusContentID, pressPlusZoneID);
    	               }
    	           })
    	           .setNegativeButton(Translator.getInstance().confirmExit, new DialogInterface.OnClickListener() {
    	               public void onClick(final DialogInterface dialog, final int id) {
    	                    	BrasaVia.getInstance().finish();
    	               }
    	           });
        AlertDialog alert = builder.create();
        alert.show();
	}
	
	/**
	 * Shows the login dialog only while not authenticated, and showAlert adds its own lightbox
	 * check on top.
	 */
	public void retryTick() {
		if (!pressPlusAuthenticated)
			showAlert();
	}
	
	
	/**
	 * Returns the package name of the PressPlus activities
	 */
	public String ppActivityPackageName() {
		DebugLog.log("D","PressPlusDebug ppActivityPackageName() reached, returning com.brasavia.pressplus");
		return "com.brasavia.pressplus";
	}

	/**
	 * Returns the API URL
	 */
	public String getAPIURL() {
		DebugLog.log("D","PressPlusDebug getAPIURL() reached, returning " + PressPlus.API_URL);
		return PressPlus.API_URL;
	}

	/**
	 * Returns the Meter API URL
	 */
	public String getMeterURL() {
		DebugLog.log("D","PressPlusDebug getMeterURL() reached, returning " + PressPlus.METER_URL);
		return PressPlus.METER_URL;
	}

	/**
	 * Returns the API key
	 */
	public String getAPIKey() {
		DebugLog.log("D","PressPlusDebug getAPIKey() reached");
		return pressPlusAPIKey;
	}

	/**
	 * Returns the Zone ID
	 */
	public String getZoneID() {
		DebugLog.log("D","PressPlusDebug getZoneID() reached, returning " + pressPlusZoneID);
		return pressPlusZoneID;
	}

	/**
	 * Tick pre-check; always allows the tick.
	 */
	public boolean tickPreCheck(String contentID) {
		DebugLog.log("D","PressPlusDebug tickPreCheck() reached, contentID=" + contentID + ", returning true");
		return true;
	}

	/**
	 * Checks if the lightbox should be presented: only while the user
	 * is not authenticated.
	 */
	public boolean shouldPresentLightbox() {
		DebugLog.log("D","PressPlusDebug shouldPresentLightbox() reached, returning " + (!pressPlusAuthenticated));
		// Marks the lightbox as shown whenever the library asks, even when the answer is false
		// because the user is authenticated.
		pressPlusLightboxShown = true;
		return !pressPlusAuthenticated;
	}

	/**
	 * Callback when the lightbox will be presented for the user.
	 */
	public void willPresentLightbox() {
		DebugLog.log("D","PressPlusDebug willPresentLightbox() reached, returning without doing anything");
	}

	/**
	 * Callback when the lightbox has finished presenting to the user.
	 */
	public void didPresentLightbox() {
		DebugLog.log("D","PressPlusDebug didPresentLightbox() reached, returning without doing anything");
		
	}

	/**
	 * Callback when the tick was successful and the user has access to
	 * this content.
	 */
	public void tickSucceeded(String contentID, String zoneID) {
		DebugLog.log("D","PressPlusDebug tickSucceeded() reached, contentID=" + contentID + " zoneID=" + zoneID);
		// The flag is set before the file write, so a failed write only prints a stack trace and
		// access is still granted for this session.
		pressPlusAuthenticated = true;
		BrasaVia.getInstance().sendMainThreadMessage(25, null);
		try {
			// Stores "logged" so tickError can restore the authenticated state after a later
			// failed tick.
			HelperFileUtil.writeFile(new ByteArrayInputStream( "logged".getBytes()), new FileOutputStream(pressPlusFileName));
		} catch (Exception e) {
		  e.printStackTrace();
		}
	}

	/**
	 * Callback when the tick was successful but the tick reported that the user
	 * does not have access to this content.
	 */
	public void tickFailed(String contentID, String zoneID) {
		DebugLog.log("D","PressPlusDebug tickFailed() reached, contentID=" + contentID + " zoneID=" + zoneID);
		pressPlusAuthenticated = false;
		// Posts message 26 and then overwrites the stored state with "notlogged", so tickError
		// will deny access after a later failed tick.
		BrasaVia.getInstance().sendMainThreadMessage(26, null);
		try {
			HelperFileUtil.writeFile(new ByteArrayInputStream( "notlogged".getBytes()), new FileOutputStream(pressPlusFileName));
		} catch (Exception e) {
		  e.printStackTrace();
		}
	}

	/**
	 * Callback when the tick was not successful; falls back to the
	 * last stored authorization result.
	 */
	public void tickError(String contentID, String zoneID, PressPlusException e) {
		DebugLog.log("D","PressPlusDebug tickError() reached, contentID=" + contentID + " zoneID=" + zoneID + " e=" + e.getMessage());
		// Falls back to the last stored result: after a success wrote "logged", a failed tick
		// keeps access; with no file or any other content, access is denied and message 27 is
		// posted.
		if (new File(pressPlusFileName).exists() && (HelperFileUtil.readFile(pressPlusFileName).equals("logged"))) {
			pressPlusAuthenticated = true;
		} else {
			pressPlusAuthenticated = false;
			BrasaVia.getInstance().sendMainThreadMessage(27, null);
		}
	}
}
