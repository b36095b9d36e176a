/*
 * Serializable bean holding a PayerNm string and four int totals, each behind a plain getter and
 * setter.
 */
package com.milevel.camu.mycamuapp.models;

import java.io.Serializable;

public class PyrOutStdng implements Serializable {
    String PayerNm;
    /**
     * Each int starts at 0 and is stored independently; nothing recomputes one total from the
     * others, and int caps values at 2147483647.
     */
    int ttlAmnt;
    int ttlPaidAmnt;
    int ttlToPay;
    int ttlRefund;

    public String getPayerNm() {
        return PayerNm;
    }

    public int getTtlAmnt() {
        return ttlAmnt;
    }

    public int getTtlPaidAmnt() {
        return ttlPaidAmnt;
    }

    public int getTtlRefund() {
        return ttlRefund;
    }

    public int getTtlToPay() {
        return ttlToPay;
    }

    public void setPayerNm(String payerNm) {
        PayerNm = payerNm;
    }

    public void setTtlAmnt(int ttlAmnt) {
        this.ttlAmnt = ttlAmnt;
    }

    public void setTtlPaidAmnt(int ttlPaidAmnt) {
        this.ttlPaidAmnt = ttlPaidAmnt;
    }

    public void setTtlRefund(int ttlRefund) {
        this.ttlRefund = ttlRefund;
    }

    public void setTtlToPay(int ttlToPay) {
        this.ttlToPay = ttlToPay;
    }
}
