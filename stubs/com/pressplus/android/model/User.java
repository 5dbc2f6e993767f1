// Stand-in for the PressPlus SDK's signed-in user, with the addresses, cards and subscriptions
// recorded on it.
package com.pressplus.android.model;

import java.util.ArrayList;
import java.util.HashMap;

public class User {
    private final String email;
    private final String accountID;
    private final String name;
    private final ArrayList<HashMap<String, String>> addresses = new ArrayList<HashMap<String, String>>();
    private final ArrayList<HashMap<String, String>> paymentMethods = new ArrayList<HashMap<String, String>>();
    private final ArrayList<HashMap<String, String>> subscriptions = new ArrayList<HashMap<String, String>>();

    public User(String email, String accountID, String name) {
        this.email = email;
        this.accountID = accountID;
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public String getAccountID() {
        return accountID;
    }

    public String getName() {
        return name;
    }

    public ArrayList<HashMap<String, String>> getAddresses() {
        return addresses;
    }

    public ArrayList<HashMap<String, String>> getPaymentMethods() {
        return paymentMethods;
    }

    public ArrayList<HashMap<String, String>> getSubscriptions() {
        return subscriptions;
    }

    public boolean hasAddresses() {
        return !addresses.isEmpty();
    }

    public boolean hasPaymentMethods() {
        return !paymentMethods.isEmpty();
    }

    public HashMap<String, String> getLastPaymentMethod() {
        return paymentMethods.isEmpty() ? null : paymentMethods.get(paymentMethods.size() - 1);
    }

    public HashMap<String, String> getLastSubscription() {
        return subscriptions.isEmpty() ? null : subscriptions.get(subscriptions.size() - 1);
    }
}
