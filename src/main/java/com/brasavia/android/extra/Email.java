/*
 * Passes the decoded URL field to the app that handles ACTION_SENDTO, started from the reader.
 */
package com.brasavia.android.extra;

import android.content.Intent;
import android.net.Uri;

import com.brasavia.android.BrasaVia;

import java.net.URLDecoder;

public class Email extends ExtraHandler {

	public void handle(String anUrl) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(URLDecoder.decode(anUrl)));
		BrasaVia.getInstance().startActivity(intent);
	}
}
