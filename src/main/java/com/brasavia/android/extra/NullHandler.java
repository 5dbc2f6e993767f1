package com.brasavia.android.extra;

/**
 * For hotspot types the reader does not know: a tap does nothing.
 */
public class NullHandler extends ExtraHandler {

	/**
	 * anUrl is ignored, so it may be null or left undecoded.
	 */
	public void handle(String anUrl) {
	}
}
