// Stand-in for the PressPlus SDK's base screen: the extras its screens pass on.
package com.pressplus.android.activities;

import android.app.Activity;

public abstract class PPAbstractActivity extends Activity {
    public static final String CONTENT_ID = "contentID";
    public static final String PRODUCT_ID = "productID";
}
