package com.brasavia.android.callback;

/**
 * Run by DownloadFileTask once a download has ended, with true when it succeeded.
 */
public interface Callback
{
    /**
     * The result is boxed, so unboxing a null would throw.
     */
    void execute(Boolean result);
}
