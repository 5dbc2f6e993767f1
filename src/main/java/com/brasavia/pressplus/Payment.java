/*
 * Card-entry screen. Next checks the input and starts AddPaymentTask, which reads the card fields
 * and adds the card through PressPlus. On success it runs the inherited PaymentTask, which
 * subscribes to the product from the extras and opens PaymentConfirmation. Back finishes the
 * screen.
 */
package com.brasavia.pressplus;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.pressplus.android.PressPlus;
import com.pressplus.android.util.Util;
import com.telsavio.gridview.app.R;

public class Payment extends PPActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.pp_payment);
        this.setHeader(R.string.pp_payment);

        findViewById(R.id.pp_next).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (Payment.this.validateInput()) {
                    (new AddPaymentTask()).execute();
                }
            }
        });

        findViewById(R.id.pp_back).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Payment.this.finish();
            }
        });
    }

    /**
     * A non-empty errorMessage is shown as a long toast and stops AddPaymentTask from starting.
     */
    private boolean validateInput() {
        boolean retval = true;
        String errorMessage = "";

        if (errorMessage.length() > 0) {
            Util.DoToast(this, errorMessage, Toast.LENGTH_LONG);
            retval = false;
        }
        return retval;
    }

    class AddPaymentTask extends AsyncTask<String, Integer, String> {
        protected void onPreExecute() {
            Payment.this.showProgress();
        }

        protected String doInBackground(String... params) {
            String card_number = "" + ((TextView)findViewById(R.id.pp_card_number)).getText();
            // Month and year are the text of the selected spinner items.
            String exp_month = "" + ((Spinner)findViewById(R.id.pp_card_month)).getSelectedItem();
            String exp_year = "" + ((Spinner)findViewById(R.id.pp_card_year)).getSelectedItem();
            String name_on_card = "" + ((TextView)findViewById(R.id.pp_cardholder_name)).getText();
            String postal = "" + ((TextView)findViewById(R.id.pp_zip_postal)).getText();
            // Returns null when the card was added, otherwise an error message that onPostExecute
            // shows.
            return PressPlus.GetInstance().AddCard(card_number, exp_month, exp_year, name_on_card, postal);
        }

        protected void onPostExecute(String error) {
            // Only a null error moves on to subscribing; any message leaves the user on the form.
            Payment.this.hideProgress();
            if (error != null) {
                Util.DoToast(Payment.this, error, Toast.LENGTH_LONG);
            } else {
                (new PaymentTask()).execute("");
            }
        }
    }
}
