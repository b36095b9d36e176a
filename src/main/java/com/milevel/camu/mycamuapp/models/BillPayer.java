/*
 * Getter-only bean of four String fields. With no setters or constructor, the package-private
 * fields stay null unless same-package code or reflection assigns them.
 */
package com.milevel.camu.mycamuapp.models;

public class BillPayer {
    String AddedBy;
    String Amt;
    String DtAdd;
    String PayerId;

    public String getAddedBy() {
        return AddedBy;
    }

    public String getAmt() {
        return Amt;
    }

    public String getDtAdd() {
        return DtAdd;
    }

    public String getPayerId() {
        return PayerId;
    }
}
