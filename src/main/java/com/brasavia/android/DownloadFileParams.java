package com.brasavia.android;

import java.io.File;
import java.net.URL;

/**
 * What DownloadFileTask fetches, where it stores it, and whether the stored file is a zip to expand.
 */
public class DownloadFileParams {

    private final URL mRemoteUrl;
    private final File mLocalFile;
    private final boolean mZipFile;

    /**
     * All fields are final, so a params object never changes once built. zipFile true asks the
     * task to expand the stored file.
     */
    public DownloadFileParams(URL remoteUrl, File localFile, boolean zipFile) {
        mRemoteUrl = remoteUrl;
        mLocalFile = localFile;
        mZipFile = zipFile;
    }

    public URL getRemoteUrl() {
        return mRemoteUrl;
    }

    public File getLocalFile() {
        return mLocalFile;
    }

    public boolean isZipFile() {
        return mZipFile;
    }

    @Override
    public String toString() {
        return "DownloadFileParams remoteUrl = " + mRemoteUrl + " localFile = " + mLocalFile + " zipFile = " + mZipFile;
    }
}
