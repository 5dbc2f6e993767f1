package com.brasavia.android.extra;

/**
 * What a page hotspot does when it is tapped; anUrl is the hotspot's URL field, still encoded.
 */
public abstract class ExtraHandler {

	public ExtraHandler() {
	}

	/**
	 * Subclasses that use anUrl decode it themselves.
	 */
	public abstract void handle(String anUrl);
}
