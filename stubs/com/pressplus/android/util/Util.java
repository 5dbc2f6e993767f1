// Stand-in for the PressPlus SDK's helpers: toasts and error logging.
package com.pressplus.android.util;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class Util {
    public static void HandleError(Exception ex, String message) {
        Log.d("D", "PressPlus error: " + message + " " + ex);
    }

    public static void DoToast(Context context, String message, int length) {
        Toast.makeText(context, message, length).show();
    }

    public static void DoToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
