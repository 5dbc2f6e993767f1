// Stand-in for the PressPlus SDK's delegate interface (the SDK is a sign-in and billing service that
// can't be had here): the callbacks the stand-in PressPlus makes.
package com.pressplus.android;

public interface PressPlusDelegate {
    String ppActivityPackageName();

    boolean tickPreCheck(String contentID);

    boolean shouldPresentLightbox();

    void willPresentLightbox();

    void didPresentLightbox();

    void tickSucceeded(String contentID, String zoneID);

    void tickFailed(String contentID, String zoneID);

    void tickError(String contentID, String zoneID, PressPlusException e);
}
