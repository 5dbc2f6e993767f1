/*
 * Downloads one remote file on a background thread, stores it locally, optionally extracts it, and
 * reports the outcome to registered callbacks on the UI thread. doInBackground takes the first
 * parameter object, calls downloadFile, then extracts and deletes the archive if it is flagged as
 * zip. It also extracts a sibling "_pages" file when the local path contains "_pagesZip". Any
 * exception becomes a false result. downloadFile records the server's error header and status code
 * in fields that onPostExecute later hands to the error callbacks.
 */
package com.brasavia.android;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.brasavia.android.callback.Callback;
import com.brasavia.android.callback.ErrorCallback;
import com.brasavia.android.util.DebugLog;
import com.brasavia.android.util.HelperFileUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.client.ClientProtocolException;

public class DownloadFileTask extends AsyncTask<DownloadFileParams, Integer, Boolean> {

    /**
     * Plain callbacks run for every result. Error callbacks run first, and only when the result is
     * false.
     */
    private ArrayList<Callback> mCallbacks = new ArrayList<Callback>();
    private ArrayList<ErrorCallback> mErrorCallback = new ArrayList<ErrorCallback>();

    /**
     * Set only by registerProgressBar, and only when a non-null dialog arrives while the activity
     * is not finishing. It stays null otherwise, and dismissDialog calls it directly.
     */
    private ProgressDialog _progressDialog;

    private String loadingMessage;

    private DownloadFileParams mDownloadFileParam;

    /**
     * startTime is set in downloadFile after the status check. endTime is set after the transfer
     * and set again in onPostExecute, so the logged total also covers extraction.
     */
    long startTime;
    long endTime;
    
    private String mErrorMessage;
    /**
     * Changed from its initial HTTP_OK only when the server answers with another status.
     */
    private int mResponseCode;

    /**
     * Stays 0 when Content-Length is absent, which makes the logged speed 0.
     */
    int expectedSize;

    public DownloadFileTask(String loadingMessage) {
        // HTTP_OK is the default, so failures from I/O or extraction reach error callbacks with
        // code 200 and no message.
        mResponseCode = HttpURLConnection.HTTP_OK;
        this.loadingMessage = loadingMessage;
    }

    @Override
    protected Boolean doInBackground(DownloadFileParams... params) {
        Boolean status = true;

        // Only the first element is read. This access sits outside the try, so an empty call
        // throws instead of returning false.
        mDownloadFileParam = params[0];

        try {
        	Log.d("D", "4 page DownloadFileTask" + " 1" + " " +  "mDownloadFileParam  = " + mDownloadFileParam.toString());
            downloadFile(mDownloadFileParam);
            
            // The archive is extracted into its own parent directory and then deleted, so only its
            // contents remain.
            if (mDownloadFileParam.isZipFile()) {
                HelperFileUtil.unzip(mDownloadFileParam.getLocalFile().getAbsolutePath(), mDownloadFileParam.getLocalFile()
                        .getParentFile());
                mDownloadFileParam.getLocalFile().delete();
            }
                        
            String localPath = mDownloadFileParam.getLocalFile().toString();
            
            // For example, ".../12_pagesZip.zip" maps to ".../12_pages.zip". That file is
            // extracted beside itself and removed only if it already exists.
            if(localPath.contains("_pagesZip")){
                
            	String stringOFCompleteFilePath = localPath.replace("_pagesZip", "_pages");
            	     
            	File fileToUnzip = new File(stringOFCompleteFilePath);
                Log.d("D", "4 page DownloadFileTask" + " 2" + " " + fileToUnzip.getAbsolutePath() + " name = " + fileToUnzip.getName());
                
                if (fileToUnzip.exists()) {
                	Log.d("D", "4 page DownloadFileTask" + " 2" + " " +  "pages file exists unzip that file");
                	 HelperFileUtil.unzip(fileToUnzip.getAbsolutePath(), fileToUnzip.getParentFile());
                     fileToUnzip.delete();

                }

            }
                      
        } catch (ClientProtocolException e) {
            status = false;
        } catch (IOException e) {
            status = false;
        } catch (Exception e) {
            status = false;
        }

        return status;
    }

    private void downloadFile(DownloadFileParams params) throws Exception {
        HttpURLConnection c = (HttpURLConnection) params.getRemoteUrl().openConnection();
        // Set before the request is made, so a server that stops sending ends the transfer.
        c.setReadTimeout(10000);

        // getResponseCode sends the request. On any non-200 status, the validation header
        // (possibly null) and the code are stored, the connection is closed, and a bare Exception
        // turns the result false.
        if(c.getResponseCode() != HttpURLConnection.HTTP_OK) {
            setErrorMessage(c.getHeaderField("Ta-Validation-Error"));
            DebugLog.log("D", "DownloadDebug downloadFile exiting with bad response code from adfile " + c.getResponseCode());
            setResponseCode(c.getResponseCode());
            c.disconnect();
            throw new Exception();
        }

        Log.d("D", "multiZippedImagesDownloadQueue" + " download" + " downloadFile" + " 1");
        
        startTime = new Date().getTime();
        Log.d("D", "multiZippedImagesDownloadQueue" + " download" + " downloadFile" + " 1.1");
        
        DebugLog.log("D", "2498 Initial Time " + startTime);
        DebugLog.log("D", "4 page 2498 Initial Time " + startTime);
        
        // The header is read before the body is opened. Whether it is present decides which
        // writeFile overload runs below.
        String contentlength = c.getHeaderField("Content-Length");
        Log.d("D", "multiZippedImagesDownloadQueue" + " download" + " downloadFile" + " 1.2");
        
        BufferedInputStream bis = new BufferedInputStream(c.getInputStream());
        
        Log.d("D", "multiZippedImagesDownloadQueue" + " download" + " downloadFile" + " 1.3.1" + " downloadFileParam.getLocalFile() = " +  params.getLocalFile());
        
        File fileP = new File(params.getLocalFile().toString());
        
        		
        // File creation is tried twice. The first attempt only logs failures, while the second
        // lets an IOException escape and fail the task.
        if(!fileP.exists()){
        	Log.d("D", "multiZippedImagesDownloadQueue" + " download" + " downloadFile" + " 1.3.2.1" + " download" + " File Does" + " Not exist");	
        	try{
        		fileP.createNewFile();
        	}
        	
        	catch(Exception e){
        		Log.d("D", "multiZippedImagesDownloadQueue" + " download" + " downloadFile" + " 1.3.2.2" + " error = " + e);
            	
        	}
        	Log.d("D", "multiZippedImagesDownloadQueue" + " download" + " downloadFile" + " 1.3.2.3" + " download" + " File Does" + " Not exist");   
        }

        if(!fileP.exists()){
        	Log.d("D", "multiZippedImagesDownloadQueue" + " download" + " downloadFile" + " 1.3.3" + " download" + " File Does" + " Not exist");
        	fileP.createNewFile();
        }else{
        	Log.d("D", "multiZippedImagesDownloadQueue" + " download" + " downloadFile" + " 1.3.3" + " download" + " File DOES exist");

        }
        
        
        
        
       
        // If opening the stream fails, the error is only logged and fos stays null. The log line
        // after it then dereferences fos, so the exception surfaces there and the task returns
        // false.
        FileOutputStream fos = null;
        
        try{
        	fos = new FileOutputStream(params.getLocalFile());
        }catch(Exception e){
            Log.d("D", "multiZippedImagesDownloadQueue" + " download" + " downloadFile" + " 1.3.3" + " error e = " +e);

        }
        
        Log.d("D", "multiZippedImagesDownloadQueue" + " download" + " downloadFile" + " 1.4");
        Log.d("D", "multiZippedImagesDownloadQueue" + " download" + " downloadFile" + " 1.4" + " fos = " +  fos.toString());
        // If the content length is not defined,
        // download the file old-school.
        try {
            if( contentlength == null ) {
            	Log.d("D", "multiZippedImagesDownloadQueue" + " download" + " downloadFile" + " 2");
                HelperFileUtil.writeFile(bis, fos);
            } else {
            	Log.d("D", "multiZippedImagesDownloadQueue" + " download" + " downloadFile" + " 3");
                // Non-digits are stripped before parsing, so "1,024" becomes 1024. A header with
                // no digits, or one above Integer.MAX_VALUE, makes parseInt throw and fails the
                // task.
                String numbers = contentlength.replaceAll("[^0-9]", "");
                expectedSize = Integer.parseInt(numbers);

                this.setExpectedSize(expectedSize);

                DebugLog.log("D", "2498 Expected Size is: " + expectedSize);
                DebugLog.log("D", "4 page 2498 Expected Size is: " + expectedSize);

                HelperFileUtil.writeFile(bis, fos, expectedSize);
            }
        } finally {
            // Streams and the connection are closed also when the transfer fails.
            if(null != bis) {
                try {
                    bis.close();
                } catch (IOException e) {
                }
            }

            if(null != fos) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }

            if(null != c) {
                try {
                    c.disconnect();
                } catch (Exception e) {
                }
            }
        }

        endTime = new Date().getTime();
        
        Log.d("D", "multiZippedImagesDownloadQueue" + " download" + " downloadFile" + " 4");
        
        DebugLog.log("D", "2189 Expected Size is: " + expectedSize);
        DebugLog.log("D", "4 page 2189 Expected Size is: " + expectedSize);

        // Speed is in thousands of bytes per second. For example, 500000 bytes in 2000 ms gives
        // 500 / 2 = 250. A zero duration only yields Infinity or NaN in the log.
        double calSize = ((double)expectedSize/1000);
        DebugLog.log("D", "2189 Calculate Size 1 is: " + calSize);

        double timeDif = endTime - startTime;

        DebugLog.log("D", "2189 timeDIf 1 is: " + timeDif);

        timeDif = timeDif / 1000;

        DebugLog.log("D", "2189 timeDIf 2 is: " + timeDif);

        double speed = calSize / timeDif;

        DebugLog.log("D", "2189 Speed is " + speed + "kbps");
        
        Log.d("D", "multiZippedImagesDownloadQueue" + " download" + " downloadFile" + " 5");


    }

    private void setExpectedSize(int expectedSize2) {
        this.expectedSize = expectedSize2;

    }

    private void setErrorMessage(String headerField) {
        mErrorMessage = headerField;
        
    }

    private void setResponseCode(int responseCode) {
        mResponseCode  = responseCode;        
    }

    public void dismissDialog(){
        _progressDialog.dismiss(); 
    }

    @Override
    protected void onPostExecute(Boolean result) {
        endTime = new Date().getTime();
        DebugLog.log("D", "2498 Endtime: " + endTime + " Total Time = " + (endTime - startTime));

        // Each error callback receives the message and code before execute(false). The plain
        // callbacks below then run with the same result either way.
        if(!result) {
            for(ErrorCallback errCallBack : mErrorCallback) {
                errCallBack.setErrorMessage(mErrorMessage);
                errCallBack.setResponseCode(mResponseCode);
                errCallBack.execute(result);
            }
        }

        for(Callback calBack : mCallbacks) {
            calBack.execute(result);
        }
        
        // Runs after every completion, whether the download succeeded or failed.
        BrasaVia.getPageNumbersInDb();
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        // Nothing in this class publishes progress, so this only defers to the base class.
        super.onProgressUpdate(values);
    }

    /**
     * Returns this, so registrations can be chained.
     */
    public DownloadFileTask registerCallback(Callback theCallback) {
        mCallbacks.add(theCallback);

        return this;
    }

    public DownloadFileTask registerErrorCallback(ErrorCallback errorCallback) {
        mErrorCallback.add(errorCallback);

        return this;
    }

    public void registerProgressBar(ProgressDialog progressDialog) {
        // The dialog is indeterminate because the task never reports a percentage.
        if(null != progressDialog && !BrasaVia.getInstance().isFinishing()) {
            _progressDialog = progressDialog;
            _progressDialog.setIndeterminate(true);
            _progressDialog.setMessage(loadingMessage);
            _progressDialog.show();
        }
        
    }
}
