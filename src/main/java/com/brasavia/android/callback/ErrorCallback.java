package com.brasavia.android.callback;

/**
 * Run by DownloadFileTask only when a download failed, after it has been handed the server's
 * validation message and response code.
 */
public interface ErrorCallback extends Callback
{
    /**
     * These setters only store values; the reaction to the failure belongs in execute.
     */
    void setErrorMessage(String message);

    void setResponseCode(int n);
}
