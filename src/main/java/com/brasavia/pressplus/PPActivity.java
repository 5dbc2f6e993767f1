/*
 * Base for the PressPlus purchase screens: it reads content and product IDs from the intent extras
 * and provides header, progress and lookup helpers over the PressPlus singleton. Screens open each
 * other with startActivityForResult and request code 0. A CLOSE result finishes each activity in
 * turn, so the whole chain closes. goToAddressOrPaymentFor and AddAddressTask pick the next screen
 * from the login state and the product. PaymentTask subscribes and opens the confirmation; in both
 * tasks a null error string means success.
 */
package com.brasavia.pressplus;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.pressplus.android.PressPlus;
import com.pressplus.android.activities.PPAbstractActivity;
import com.pressplus.android.model.Border;
import com.pressplus.android.model.Product;
import com.pressplus.android.model.User;
import com.pressplus.android.model.Zone;
import com.pressplus.android.util.Util;
import com.telsavio.gridview.app.R;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

public abstract class PPActivity extends PPAbstractActivity {

    public static final int
        DIALOG_ERROR = -111;

    /**
     * Result code that makes every PPActivity waiting on a child finish with the same code.
     */
    public static int CLOSE = -999;

    protected String contentID;
    protected String productID;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = this.getIntent().getExtras();
        // Without extras both IDs stay null, and getProduct then returns null.
        this.contentID = (b == null ? null : b.getString(CONTENT_ID));
        this.productID = (b == null ? null : b.getString(PRODUCT_ID));
    }

    // Close the whole flow when a child activity reports CLOSE
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result code is ignored, so this screen stays open when a child simply
        // finishes.
        if (resultCode == PPActivity.CLOSE) {
            setResult(PPActivity.CLOSE);
            this.finish();
        }
    }

    void setHeader(int title) { this.setHeader(this.getString(title)); }
    /**
     * The title is set even when there is no active border; the logo is loaded only when a border
     * and the logo view both exist.
     */
    void setHeader(String title) {
        TextView tv = (TextView)findViewById(R.id.header_title);
        if (tv != null) {
            tv.setText(title);
        }
        Border b = getBorder();
        ImageView iv = (ImageView)findViewById(R.id.header_logo);
        if (b != null && iv != null) {
            // The logo is fetched off the main thread and shown once it has arrived.
            new AsyncTask<String, Integer, Bitmap>() {
                protected Bitmap doInBackground(String... params) {
                    String url = b.getLogoURL();
                    // The URL content is used as a stream and closed by try-with-resources; any
                    // failure is reported and yields null.
                    try (InputStream in = (InputStream)(new URL(url)).getContent()) {
                        return BitmapFactory.decodeStream(in);
                    } catch (Exception ex) {
                        Util.HandleError(ex, "Setting logo image to " + b.getLogoURL());
                        return null;
                    }
                }

                protected void onPostExecute(Bitmap bitmap) {
                    // Runs on the main thread; a null bitmap leaves the logo view as it was.
                    if (bitmap != null) { iv.setImageBitmap(bitmap); }
                }
            }.execute();
        }
    }
    /**
     * Layouts without a progress view make this and hideProgress do nothing.
     */
    public void showProgress() {
        View v = findViewById(R.id.progress);
        if (v != null) { v.setVisibility(View.VISIBLE); }
    }

    public void hideProgress() {
        View v = findViewById(R.id.progress);
        if (v != null) { v.setVisibility(View.GONE); }
    }

    public boolean borderExists() {
        return PressPlus.GetInstance().hasActiveBorder();
    }

    public Border getBorder() {
        return PressPlus.GetInstance().getActiveBorder();
    }

    /**
     * Compares IDs ignoring case, so "ABC" matches a product "abc"; returns null when productID is
     * null or nothing matches.
     */
    public Product getProduct() {
        if (this.productID != null) {
            ArrayList<Product> products = this.getBorder().getProducts();
            for (Product p : products) {
                if (this.productID.equalsIgnoreCase(p.getID())) {
                    return p;
                }
            }
        }
        return null;
    }

    public Zone getZone() {
        String zoneID = PressPlus.GetInstance().getActiveZoneID();
        return Zone.WithID(zoneID);
    }

    /**
     * With no logged-in user it opens CreateAccount. A PSC product goes to ChooseAddress or
     * ConfirmAddress depending on saved addresses. A free product subscribes at once, and any
     * other case goes to ChoosePayment or Payment depending on saved payment methods.
     */
    public void goToAddressOrPaymentFor(Product product) {
        User user = (PressPlus.GetInstance().loggedIn() ? PressPlus.GetInstance().getCurrentUser() : null);
        Intent i = null;
        if (user == null) {
            i = new Intent(this, CreateAccount.class);
        } else if (product != null && product.isPSC()) {
            i = new Intent(this, user.hasAddresses() ? ChooseAddress.class : ConfirmAddress.class);
        } else if (product != null) {
            if (product.isFree()) {
                // Free non-PSC product: subscribe directly, skipping payment entry
                this.productID = product.getID();
                (new PaymentTask()).execute("");
                return;
            }
            i = new Intent(this, user.hasPaymentMethods() ? ChoosePayment.class : Payment.class);
        } else {
            i = new Intent(this, user.hasPaymentMethods() ? ChoosePayment.class : Payment.class);
        }
        // A null product passes a null product ID, so the next screen's getProduct returns null.
        i.putExtra(PRODUCT_ID, product == null ? null : product.getID());
        i.putExtra(CONTENT_ID, contentID);
        startActivityForResult(i, 0);
    }

    /**
     * Reads the address form, adds it through PressPlus, and on success continues to subscribing
     * or payment entry; an error string is shown as a toast.
     */
    class AddAddressTask extends AsyncTask<String, Integer, String> {
        protected void onPreExecute() {
            PPActivity.this.showProgress();
        }

        protected String doInBackground(String... params) {
            String first_name = "" + ((TextView)findViewById(R.id.pp_first_name)).getText();
            String last_name = "" + ((TextView)findViewById(R.id.pp_last_name)).getText();
            String company_name = "" + ((TextView)findViewById(R.id.pp_company_name)).getText();
            String street = "" + ((TextView)findViewById(R.id.pp_address)).getText();
            String city = "" + ((TextView)findViewById(R.id.pp_city)).getText();
            String region = "" + ((Spinner)findViewById(R.id.pp_state_province)).getSelectedItem();
            String postal = "" + ((TextView)findViewById(R.id.pp_zip_postal)).getText();

            Spinner countrySpinner = (Spinner)findViewById(R.id.pp_country);
            int index = countrySpinner.getSelectedItemPosition();
            Resources r = PPActivity.this.getResources();
            String[] codes = r.getStringArray(R.array.pp_country_codes);
            // The country code is chosen by spinner position, so the country spinner and
            // pp_country_codes must list countries in the same order; position 2 picks codes[2].
            String country = codes[index];

            return PressPlus.GetInstance().AddPrintAddress(first_name, last_name, company_name, street, city, region, postal, country);
        }

        protected void onPostExecute(String error) {
            PPActivity.this.hideProgress();
            if (error == null) {
                User user = (PressPlus.GetInstance().loggedIn() ? PressPlus.GetInstance().getCurrentUser() : null);
                // Opening CreateAccount does not return, so the free-product check below still
                // runs.
                if (user == null) {
                    Intent i = new Intent(PPActivity.this, CreateAccount.class);
                    PPActivity.this.startActivityForResult(i, 0);
                }
                // A free product subscribes directly; a paid one goes to payment entry only when a
                // user is logged in.
                if (PPActivity.this.getProduct().isFree()) {
                    (new PaymentTask()).execute("");
                } else if (user != null) {
                    Intent i = new Intent(PPActivity.this, user.hasPaymentMethods() ? ChoosePayment.class : Payment.class);
                    i.putExtra(CONTENT_ID, PPActivity.this.contentID);
                    i.putExtra(PRODUCT_ID, PPActivity.this.productID);
                    PPActivity.this.startActivityForResult(i, 0);
                }
            } else {
                Util.DoToast(PPActivity.this, error, Toast.LENGTH_LONG);
            }
        }
    }

    class PaymentTask extends AsyncTask<String, Integer, String> {
        protected void onPreExecute() {
            PPActivity.this.showProgress();
        }

        protected String doInBackground(String... params) {
            // Subscribes with this activity's current productID; the result is null on success or
            // an error message.
            return PressPlus.GetInstance().subscribe(PPActivity.this.productID);
        }

        protected void onPostExecute(String error) {
            PPActivity.this.hideProgress();
            if (error != null) {
                Util.DoToast(PPActivity.this, error, Toast.LENGTH_LONG);
            } else {
                Intent i = new Intent(PPActivity.this, PaymentConfirmation.class);
                i.putExtra(CONTENT_ID, PPActivity.this.contentID);
                i.putExtra(PRODUCT_ID, PPActivity.this.productID);
                PPActivity.this.startActivityForResult(i, 0);
            }
        }
    }
}
