/*
 * Mutable record of eight String fields, each with a plain getter and setter and no validation.
 * Every field is null until it is set, and the setters store any value as given, including null or
 * empty text.
 */
package com.milevel.camu.mycamuapp.models;

public class AddressDetails {
    private String AdL1;
    private String AdL2;
    private String Cnty;
    private String CyTn;
    private String EmAd;
    private String PhNo;
    private String postcode;
    private String Stat;

    public String getAdL1() {
        return AdL1;
    }

    public String getAdL2() {
        return AdL2;
    }

    public String getCnty() {
        return Cnty;
    }

    public String getCyTn() {
        return CyTn;
    }

    public String getEmAd() {
        return EmAd;
    }

    public String getPhNo() {
        return PhNo;
    }

    public String getPostcode() {
        return postcode;
    }

    public String getStat() {
        return Stat;
    }

    public void setAdL1(String adL1) {
        AdL1 = adL1;
    }

    public void setAdL2(String adL2) {
        AdL2 = adL2;
    }

    public void setCnty(String cnty) {
        Cnty = cnty;
    }

    public void setCyTn(String cyTn) {
        CyTn = cyTn;
    }

    public void setEmAd(String emAd) {
        EmAd = emAd;
    }

    public void setPhNo(String phNo) {
        PhNo = phNo;
    }

    /**
     * Needs this. because the parameter has the same name as the field; the other setters assign
     * directly because their lower-case parameters differ from the capitalised fields.
     */
    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public void setStat(String stat) {
        Stat = stat;
    }
}
