// Stand-in for the PressPlus SDK, a sign-in and billing service that can't be had here. It answers
// unpaid: every tick fails unless a test's own call has set it paid, and a paid product is never
// subscribed. Only a test's own calls set it paid, log a user in or give it a border.
package com.pressplus.android;

import android.app.Activity;
import android.content.Intent;

import com.pressplus.android.activities.PPAbstractActivity;
import com.pressplus.android.model.Border;
import com.pressplus.android.model.Product;
import com.pressplus.android.model.User;

import java.util.HashMap;

public class PressPlus {
    public static final String API_URL = "http://localhost/pressplus/api";
    public static final String METER_URL = "http://localhost/pressplus/meter";

    private static final PressPlus INSTANCE = new PressPlus();

    private PressPlusDelegate delegate;
    private String activeZoneID;
    private Border activeBorder;
    private User currentUser;
    private boolean paid;

    public static PressPlus GetInstance() {
        return INSTANCE;
    }

    public void setDelegate(PressPlusDelegate delegate) {
        this.delegate = delegate;
    }

    /** For tests only. */
    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    /** For tests only: null logs the user out. */
    public void logIn(User user) {
        currentUser = user;
    }

    /** For tests only: null takes the border away. */
    public void setActiveBorder(Border border) {
        activeBorder = border;
    }

    /**
     * Asks whether the reader may see contentID in zoneID; the answer reaches the delegate.
     * Unpaid, the lightbox is offered: the first product of the active border, if there is one.
     */
    public void tick(Activity activity, String contentID, String zoneID) {
        activeZoneID = zoneID;
        if (!delegate.tickPreCheck(contentID)) {
            return;
        }
        if (paid) {
            delegate.tickSucceeded(contentID, zoneID);
            return;
        }
        if (delegate.shouldPresentLightbox()) {
            delegate.willPresentLightbox();
            if (hasActiveBorder() && !activeBorder.getProducts().isEmpty()) {
                Intent intent = new Intent().setClassName(activity, delegate.ppActivityPackageName() + ".ProductDetails");
                intent.putExtra(PPAbstractActivity.CONTENT_ID, contentID);
                intent.putExtra(PPAbstractActivity.PRODUCT_ID, activeBorder.getProducts().get(0).getID());
                activity.startActivity(intent);
            }
            delegate.didPresentLightbox();
        }
        delegate.tickFailed(contentID, zoneID);
    }

    public boolean hasActiveBorder() {
        return activeBorder != null;
    }

    public Border getActiveBorder() {
        return activeBorder;
    }

    public String getActiveZoneID() {
        return activeZoneID;
    }

    public boolean loggedIn() {
        return currentUser != null;
    }

    public User getCurrentUser() {
        return currentUser;
    }

    /** Records a print address on the current user; returns an error text, or null. */
    public String AddPrintAddress(String firstName, String lastName, String companyName, String street,
                                  String city, String region, String postal, String country) {
        if (currentUser == null) {
            return "Please sign in first.";
        }
        HashMap<String, String> address = new HashMap<String, String>();
        address.put("firstName", firstName);
        address.put("lastName", lastName);
        address.put("companyName", companyName);
        address.put("street", street);
        address.put("city", city);
        address.put("region", region);
        address.put("postal", postal);
        address.put("country", country);
        currentUser.getAddresses().add(address);
        return null;
    }

    /** Records a card on the current user; returns an error text, or null. */
    public String AddCard(String cardNumber, String expMonth, String expYear, String nameOnCard, String postal) {
        if (currentUser == null) {
            return "Please sign in first.";
        }
        HashMap<String, String> card = new HashMap<String, String>();
        card.put("type", "Card");
        card.put("lastFour", cardNumber.length() > 4 ? cardNumber.substring(cardNumber.length() - 4) : cardNumber);
        card.put("expires", expMonth + "/" + expYear);
        card.put("name", nameOnCard);
        card.put("postal", postal);
        currentUser.getPaymentMethods().add(card);
        return null;
    }

    /** Subscribes the current user to a free product; a paid one is refused. */
    public String subscribe(String productID) {
        Product product = null;
        if (activeBorder != null) {
            for (Product p : activeBorder.getProducts()) {
                if (p.getID().equalsIgnoreCase(productID)) {
                    product = p;
                }
            }
        }
        if (product == null) {
            return "Unknown product.";
        }
        if (currentUser == null) {
            return "Please sign in first.";
        }
        if (!product.isFree()) {
            return "Payments can't be taken here: " + product.getName() + " was not subscribed.";
        }
        HashMap<String, String> subscription = new HashMap<String, String>();
        subscription.put("productID", product.getID());
        subscription.put("nextBillingDate", "n/a");
        currentUser.getSubscriptions().add(subscription);
        return null;
    }
}
