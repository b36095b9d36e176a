/*
 * Holds one payment option as three Strings with getters and setters, and is Serializable so it
 * can be passed whole. No value is checked, so any of the three may be null.
 */
package com.milevel.camu.mycamuapp.models;

import java.io.Serializable;

public class PaymentGateWays implements Serializable {
    private String vendor;
    private String name;
    private String venMsg;

    public String getName() {
        return name;
    }

    public String getVenMsg() {
        return venMsg;
    }

    public String getVendor() {
        return vendor;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setVenMsg(String venMsg) {
        this.venMsg = venMsg;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }
}
