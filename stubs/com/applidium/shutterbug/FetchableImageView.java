// Stand-in for the Shutterbug image library's FetchableImageView (not served here). The grid only
// uses it as an ImageView that Picasso loads into, so that is all it is.
package com.applidium.shutterbug;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class FetchableImageView extends ImageView {

    public FetchableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
