/*
 * Carries the outstanding total and the unpaid bills to the payment screen.
 */
package com.milevel.camu.mycamuapp.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Bills handed to the payment screen as a Serializable extra. The bill list starts empty, so
 * callers can add to it right away.
 */
public class ToPayBillDetails implements Serializable {
    /**
     * A boxed Double, so it stays null until set instead of reading 0 as a primitive would.
     */
    private Double outStandingAmount;
    private List<Bill> unpaidBills = new ArrayList<>();

    public Double getOutStandingAmount() {
        return outStandingAmount;
    }

    public List<Bill> getUnpaidBills() {
        return unpaidBills;
    }

    public void setOutStandingAmount(Double outStandingAmount) {
        this.outStandingAmount = outStandingAmount;
    }

    /**
     * Replaces the empty starting list; passing null removes the non-null guarantee that the
     * initializer gives.
     */
    public void setUnpaidBills(List<Bill> unpaidBills) {
        this.unpaidBills = unpaidBills;
    }
}
