// Stand-in for the PressPlus SDK's paywall border: its logo and the products it offers.
package com.pressplus.android.model;

import java.util.ArrayList;

public class Border {
    private final String logoURL;
    private final ArrayList<Product> products;

    public Border(String logoURL, ArrayList<Product> products) {
        this.logoURL = logoURL;
        this.products = products;
    }

    public String getLogoURL() {
        return logoURL;
    }

    public ArrayList<Product> getProducts() {
        return products;
    }
}
