package com.brasavia.android;

import android.content.Intent;

import com.brasavia.android.extra.ExtraHandler;
import com.telsavio.gridview.app.WebActivity;

import java.net.URLDecoder;

/**
 * Opens the hotspot's URL inside the app, in a WebActivity.
 */
public class Addon extends ExtraHandler {

    public void handle(String anUrl) {
        Intent intent = new Intent(BrasaVia.getInstance(), WebActivity.class);
        intent.putExtra("URLTOLOAD", URLDecoder.decode(anUrl));
        BrasaVia.getInstance().startActivity(intent);
    }
}
