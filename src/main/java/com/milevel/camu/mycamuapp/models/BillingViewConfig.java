package com.milevel.camu.mycamuapp.models;

/**
 * Holds three independent view toggles, each false until its setter turns it on. Nothing in the
 * class ties them together, so any combination, including all false, can be set.
 */
public class BillingViewConfig {

    boolean blItm=false;
    boolean ctgry=false;
    boolean gpCtry=false;

    public boolean isBlItm() {
        return blItm;
    }

    public boolean isCtgry() {
        return ctgry;
    }

    public boolean isGpCtry() {
        return gpCtry;
    }

    public void setBlItm(boolean blItm) {
        this.blItm = blItm;
    }

    public void setCtgry(boolean ctgry) {
        this.ctgry = ctgry;
    }

    public void setGpCtry(boolean gpCtry) {
        this.gpCtry = gpCtry;
    }
}
