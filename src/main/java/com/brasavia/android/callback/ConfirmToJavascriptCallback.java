/*
 * Sends a confirmation answer to JavaScript under the stored identifier, after clearing the shared
 * haltJSConfirm flag.
 */
package com.brasavia.android.callback;

import com.brasavia.android.BrasaVia;
import com.brasavia.android.util.DebugLog;

public class ConfirmToJavascriptCallback implements Callback
{
    private String mLun;

    public ConfirmToJavascriptCallback(String lun)
    {
        this.mLun = lun;
    }

    public void execute(Boolean result)
    {        
    	// The answer is inverted, so true is sent as false; a null result throws on unboxing.
    	final boolean nResult = !result;
    	BrasaVia.getInstance().haltJSConfirm = false;
    	DebugLog.log("D", "ConfirmToJavascriptCallback setting haltJSConfirm to false");
		BrasaVia.getInstance().confirmToJavascript(this.mLun, nResult);
    }
}
