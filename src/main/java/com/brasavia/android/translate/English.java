/*
 * English wording for every string Translator declares; it is both the fallback that getInstance
 * creates when no instance exists and the choice initInstance makes for any name it does not
 * recognise.
 */
package com.brasavia.android.translate;

public class English extends Translator {

	/**
	 * Assigns all twenty fields, so no caller of the default instance sees a null string.
	 */
	public English ()
	{
		confirmCancel = "Cancel";
		confirmExit = "Exit";
		confirmNo = "No";
		confirmOK = "OK";
		confirmRetry = "Retry";
		confirmYes = "Yes";
		exit = "Exit?";
		gcmDefaultText = "A new issue is available.  Tap here to read!";
		gcmDisable = "You can disable notifications for this application at any time from the Android Settings menu.";
		gcmEnable = "Would you like to receive notifications when new editions are available?";
		// "The" and the following field frame one sentence; neither has edge spaces, so joining
		// code must add them.
		gcmMessageText = "The";
		gcmMessageText2 = "newspaper is now available.  Tap here to read!";
		loading = "Loading...";
		offline = "You are currently offline.  Internet connectivity is required for some functions of this app.";
		offlineIssues = "Select a downloaded edition to read.";
		offlineNoIssues = "You are currently offline, but have no downloaded editions.  Please connect to the internet to view content.";
		noServer = "Could not connect to the application server.  Please ensure that you have internet connectivity and try again.";
		pressPlusContinue = "Press OK to continue.";
		pressPlusError = "Error contacting login server.";
		limitedConnectivity = "Limited Connectivity. Please check that you have a valid connection.";

	}
}
