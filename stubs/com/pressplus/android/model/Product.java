// Stand-in for the PressPlus SDK's product: a subscription offer; PSC products need a print address.
package com.pressplus.android.model;

public class Product {
    private final String id;
    private final String name;
    private final double fee;
    private final String description;
    private final boolean psc;

    public Product(String id, String name, double fee, String description, boolean psc) {
        this.id = id;
        this.name = name;
        this.fee = fee;
        this.description = description;
        this.psc = psc;
    }

    public String getID() {
        return id;
    }

    public String getName() {
        return name;
    }

    public double getFee() {
        return fee;
    }

    public String getDescription() {
        return description;
    }

    public boolean isPSC() {
        return psc;
    }

    public boolean isFree() {
        return fee == 0;
    }
}
