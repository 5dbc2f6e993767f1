/*
 * Final screen after subscribing. It shows the user and product as an HTML table in a WebView,
 * plus a receipt line. Close returns CLOSE so every PPActivity in the chain finishes. With no
 * matching product or no current user it shows a toast and leaves the table empty, though Close
 * still works.
 */
package com.brasavia.pressplus;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.pressplus.android.PressPlus;
import com.pressplus.android.model.User;
import com.pressplus.android.util.Util;
import com.telsavio.gridview.app.R;

import java.util.HashMap;

public class PaymentConfirmation extends PPActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.pp_payment_confirmation);
        this.setHeader(R.string.pp_confirmation);

        findViewById(R.id.pp_close).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // CLOSE travels back through each PPActivity's onActivityResult, closing the whole
                // purchase flow.
                PaymentConfirmation.this.setResult(PPActivity.CLOSE);
                PaymentConfirmation.this.finish();
            }
        });

        // The close listener is set before these early returns, so the user can still leave after
        // an error toast.
        if (this.getProduct() == null) {
            Util.DoToast(this, R.string.pp_please_select);
            return;
        }
        User user = PressPlus.GetInstance().getCurrentUser();
        if (user == null) {
            Util.DoToast(this, R.string.pp_unknown_user);
            return;
        }

        WebView tv = (WebView)findViewById(R.id.pp_payment_table);
        String html =
                "<table width=\"100%\">";
        html += "<tr><td><b>" + this.getString(R.string.pp_payment_email)
                + "</b></td><td align='right'>" + htmlText(user.getEmail()) + "</td></tr>";
        html += "<tr><td><b>" + this.getString(R.string.pp_payment_account)
                + "</b></td><td align='right'>" + htmlText(user.getAccountID()) + "</td></tr>";
        html += "<tr><td><b>" + this.getString(R.string.pp_payment_name)
                + "</b></td><td align='right'>" + htmlText(user.getName()) + "</td></tr>";
        html += "<tr><td><b>" + this.getString(R.string.pp_payment_product)
                + "</b></td><td align='right'>" + htmlText(this.getProduct().getName()) + "</td></tr>";
        // Free products skip the payment method and next billing date rows.
        if (!this.getProduct().isFree()) {
            HashMap<String, String> lastPaymentMethod = user.getLastPaymentMethod();
            HashMap<String, String> lastSubscription = user.getLastSubscription();
            // With no last subscription the billing date shows "n/a".
            String next = (lastSubscription == null ? "n/a" : lastSubscription.get("nextBillingDate"));
            html += "<tr><td><b>" + this.getString(R.string.pp_payment_method)
                    + "</b></td><td align='right'>" + htmlText(lastPaymentMethod.get("type"))
                    + " ending in " + htmlText(lastPaymentMethod.get("lastFour")) + "</td></tr>";
            html += "<tr><td><b>" + this.getString(R.string.pp_payment_bill_date)
                    + "</b></td><td align='right'>" + htmlText(next) + "</td></tr>";
        }

        html += "</table>";

        // The table is wrapped in a minimal HTML page and loaded as UTF-8 text.
        tv.loadDataWithBaseURL("local", "<html><head></head><body>" + html + "</body></html>", "text/html", "utf-8", null);

        TextView receiptView = (TextView)findViewById(R.id.pp_payment_receipt);
        String receiptFormat = this.getString(R.string.pp_payment_receipt);
        // The receipt format gets the product fee as its first argument and 0.0 as its second.
        String receipt = String.format(receiptFormat, this.getProduct().getFee(), 0.0);
        receiptView.setText(receipt);
    }

    /**
     * String.valueOf turns null into the text "null", and htmlEncode escapes markup characters, so
     * "A&B" is shown as "A&amp;B".
     */
    private static String htmlText(Object value) {
        return TextUtils.htmlEncode(String.valueOf(value));
    }
}
