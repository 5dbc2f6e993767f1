package analytics;

import android.util.Log;

/**
 * Stand-in for the page-view analytics service, which can't be had here: it logs each tracked
 * path under its account instead of sending it.
 */
public class Tracker {
    private final String account;

    public Tracker(String account) {
        this.account = account;
    }

    public void trackPageView(String path) {
        Log.d("D", "Tracker " + account + " trackPageView " + path);
    }
}
