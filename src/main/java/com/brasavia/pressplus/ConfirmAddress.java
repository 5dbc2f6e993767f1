package com.brasavia.pressplus;

import android.os.Bundle;
import android.view.View;

import com.telsavio.gridview.app.R;

/**
 * The print address form of a PSC product, for a user who has no address yet; Next records it
 * and goes on to payment.
 */
public class ConfirmAddress extends PPActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.pp_address_form);
        this.setHeader(R.string.pp_confirm_address);

        findViewById(R.id.pp_next).setOnClickListener(new View.OnClickListener() {
            // Each tap starts a new AddAddressTask, so repeated taps start several tasks.
            public void onClick(View v) {
                (new AddAddressTask()).execute();
            }
        });

        findViewById(R.id.pp_back).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Back only closes this screen and records nothing.
                ConfirmAddress.this.finish();
            }
        });
    }
}
