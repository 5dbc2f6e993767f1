package com.brasavia.android;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;

/**
 * Drives a ProgressBar through messages on the main looper, so it may be fed from any thread:
 * 15 shows the bar, 16 hides it, 17 sets its progress from the message's obj.
 */
public abstract class ProgressBarViewController {

    protected final ProgressBar progressBarView;

    /**
     * Handled on the main looper, so the bar is only touched there; other message codes are
     * ignored.
     */
    public Handler myHandlerView = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 15:
                    progressBarView.setVisibility(View.VISIBLE);
                    break;
                case 16:
                    progressBarView.setVisibility(View.GONE);
                    break;
                case 17:
                    // obj must be an Integer; any other type throws ClassCastException.
                    progressBarView.setProgress((Integer) msg.obj);
                    break;
            }
        }
    };

    public ProgressBarViewController(ProgressBar progressBarView, Drawable progressBarDrawable) {
        this.progressBarView = progressBarView;
        // The constructor replaces the bar's progress drawable with the given one.
        progressBarView.setProgressDrawable(progressBarDrawable);
    }

    public abstract void showBar();

    public abstract void hideBar();

    public abstract void setProgress(int prog);
}
