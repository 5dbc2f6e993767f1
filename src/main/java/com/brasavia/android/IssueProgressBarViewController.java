/*
 * Mirrors progress-bar changes in two places: codes 15, 16 and 17 go to its own handler for show,
 * hide and set, and a what=4 text label goes to the app's main view handler. myProgress keeps the
 * last value so showBar can label it.
 */
package com.brasavia.android;

import android.graphics.drawable.Drawable;
import android.os.Message;
import android.widget.ProgressBar;

public class IssueProgressBarViewController extends  ProgressBarViewController{

	
	public int myProgress;
	
    public IssueProgressBarViewController(ProgressBar progressBarView, Drawable progressBarDrawable){

    	super(progressBarView, progressBarDrawable);
    	
    	myProgress = 0;
    }
	
    @Override
    public void hideBar() {

    	Message msgH = myHandlerView.obtainMessage();
    	msgH.what = 16;

    	myHandlerView.sendMessage(msgH);
    	
       	Message msg = Message.obtain();
		
    	msg.what = 4;
		
		msg.obj = "hideBar";

		BrasaVia.getInstance().mainViewThreadHandler.sendMessage(msg);
    }

    @Override
    public void showBar() {

    	Message msgH = myHandlerView.obtainMessage();
    	msgH.what = 15;

		myHandlerView.sendMessage(msgH);
		
		String progString = "" + myProgress + "%";
		
		Message msg = Message.obtain();
		
    	msg.what = 4;
		
		msg.obj = progString;

		BrasaVia.getInstance().mainViewThreadHandler.sendMessage(msg);
    }
    
	@Override
	public void setProgress(int prog){
		
		myProgress = prog;
		
    	Message msgH = myHandlerView.obtainMessage();
		msgH.obj = prog;
		msgH.what = 17;
		
		myHandlerView.sendMessage(msgH);
		
		String progressString = "";
		
		// Values above 100 send an empty label, so 120 shows no text while the code-17 message
		// still carries 120.
		if (prog <= 100) {

			progressString = "" + prog + "%";

		}
		
       	Message msg = Message.obtain();
		
    	msg.what = 4;
		
		msg.obj = progressString;

		BrasaVia.getInstance().mainViewThreadHandler.sendMessage(msg);
		
    }
}
