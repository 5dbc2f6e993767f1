/*
 * Product detail screen. It finds the product from the extras in the active border's list and
 * shows its name, fee and HTML description. Purchase hands it to goToAddressOrPaymentFor. With no
 * product ID or no match it shows a toast and finishes.
 */
package com.brasavia.pressplus;

import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.pressplus.android.model.Product;
import com.pressplus.android.util.Util;
import com.telsavio.gridview.app.R;

import java.text.NumberFormat;
import java.util.ArrayList;

public class ProductDetails extends PPActivity {

    private Product product;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.pp_product_details);
        this.setHeader(R.string.pp_product_details);

        // The loop does not stop at a match, so if several IDs match (ignoring case) the last one
        // is kept.
        if (this.productID != null) {
            ArrayList<Product> products = this.getBorder().getProducts();
            for (Product p : products) {
                if (this.productID.equalsIgnoreCase(p.getID())) {
                    this.product = p;
                }
            }
        }
        if (this.product == null) {
            Util.DoToast(this, R.string.pp_please_select);
            this.finish();
        } else {
            TextView tv = (TextView)findViewById(R.id.pp_product_summary);
            // Currency format follows the default locale; a fee of 9.99 under a US locale prints
            // as $9.99.
            NumberFormat formatter = NumberFormat.getCurrencyInstance();
            tv.setText(this.product.getName() + "   "
                    + formatter.format(this.product.getFee())
                    );

            tv = (TextView)findViewById(R.id.pp_product_details);

            String html = this.product.getDescription();
            // The description is rendered from HTML into styled text rather than shown with its
            // tags.
            Spanned spanned = Html.fromHtml(html);
            tv.setText(spanned);

            findViewById(R.id.pp_back).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    ProductDetails.this.finish();
                }
            });

            findViewById(R.id.pp_purchase).setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Picks account, address, payment or direct subscription as the next step for
                    // this product.
                    ProductDetails.this.goToAddressOrPaymentFor(ProductDetails.this.product);
                }
            });
        }
    }
}
