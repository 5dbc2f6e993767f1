// Stand-in for the PressPlus service's own screens (account, address book, wallet), which can't be
// had here: each says so under the flow's header.
package com.brasavia.pressplus;

import android.os.Bundle;
import android.widget.TextView;

import com.telsavio.gridview.app.R;

public abstract class ServiceScreen extends PPActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setPadding(24, 24, 24, 24);
        text.setText(R.string.pp_service_screen);
        setContentView(text);
    }
}
