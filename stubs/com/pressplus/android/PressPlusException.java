// Stand-in for the PressPlus SDK's error type: what a tick that could not reach the service reports.
package com.pressplus.android;

public class PressPlusException extends Exception {
    public PressPlusException(String message) {
        super(message);
    }
}
