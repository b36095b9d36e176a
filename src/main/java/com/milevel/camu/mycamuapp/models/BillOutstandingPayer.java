/*
 * Serializable bean for one payer entry under a Bill's outstanding list. It stores String values
 * for amounts, invoice, payer identifiers, refund, paid and toPay, with one getter and setter
 * each.
 */
package com.milevel.camu.mycamuapp.models;

import java.io.Serializable;

public class BillOutstandingPayer implements Serializable {
    /**
     * Every value, including Amt, paid, toPay and Refund, is a String that stays null until set.
     * Any sum or comparison across them needs a null check and numeric parsing first, and nothing
     * here keeps them consistent with each other.
     */
    String Amt;
    String Invoice;
    String PayerId;
    String PayerNm;
    String Refund;

    String paid;

    String toPay;

    public String getAmt() {
        return Amt;
    }

    public String getInvoice() {
        return Invoice;
    }

    public String getPaid() {
        return paid;
    }

    public String getPayerId() {
        return PayerId;
    }

    public String getPayerNm() {
        return PayerNm;
    }

    public String getRefund() {
        return Refund;
    }

    public String getToPay() {
        return toPay;
    }

    public void setAmt(String amt) {
        Amt = amt;
    }

    public void setInvoice(String invoice) {
        Invoice = invoice;
    }

    public void setPaid(String paid) {
        this.paid = paid;
    }

    public void setPayerId(String payerId) {
        PayerId = payerId;
    }

    public void setPayerNm(String payerNm) {
        PayerNm = payerNm;
    }

    public void setRefund(String refund) {
        Refund = refund;
    }

    public void setToPay(String toPay) {
        this.toPay = toPay;
    }
}
