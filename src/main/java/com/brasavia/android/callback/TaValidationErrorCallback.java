/*
 * Reports a validation error by calling xc_validationErrorCheck in the page with the stored
 * message. It then asks the main thread to relaunch the settings page if the recorded response
 * code is not 200.
 */
package com.brasavia.android.callback;

import com.brasavia.android.BrasaVia;
import com.brasavia.android.util.DebugLog;

import java.net.HttpURLConnection;

public class TaValidationErrorCallback implements ErrorCallback
{
    private String mMessage;
    /**
     * Defaults to 200, so the relaunch only happens after setResponseCode stores another code.
     */
    private int mResponseCode = HttpURLConnection.HTTP_OK;

    public void setErrorMessage(String message)
    {
        this.mMessage = message;
    }
    
    public void setResponseCode(int n){
    	DebugLog.log("D", "DownloadDebug TaValidationErrorCallback.setResponseCode settings response to " + n);
    	mResponseCode = n;
    }

    public void execute(Boolean result)
    {
    	BrasaVia.getInstance().haltJSConfirm = false;
        // The message is inserted into the script unchanged, so it must already be a valid
        // JavaScript argument, such as a quoted string.
        BrasaVia.getInstance().loadUrl("javascript: xc_validationErrorCheck(" + this.mMessage + ");");
        
        if(this.mResponseCode != HttpURLConnection.HTTP_OK){
        	DebugLog.log("D", "TaValidationErrorCallback sending main thread message to relaunch option page");
        	// 9 asks the main thread to relaunch the settings page
        	BrasaVia.getInstance().sendMainThreadMessage(9, null);
        }
        
    }
}
