/*
 * Holds a boolean flag for each of eleven fields plus one approval-status string, each with a
 * plain accessor pair.
 */
package com.milevel.camu.mycamuapp.models;

public class EditableFields {
    /**
     * Every flag is a primitive boolean, so an unset flag reads as false rather than null.
     */
    private boolean Addrs;
    /**
     * AprvSts is the only non-boolean field; it is a String that defaults to null, so callers
     * comparing it must guard against null.
     */
    private String AprvSts;
    private boolean BloGp;
    private boolean Cmnty;
    private boolean CnAdMob;
    private boolean CnAdTel;
    private boolean CnEmail;
    private boolean DOB;
    private boolean FNa;
    private boolean FatNa;
    private boolean MotNa;
    private boolean Propic;

    public String getAprvSts() {
        return this.AprvSts;
    }

    /**
     * Boolean getters put the is prefix and setters the set prefix on the field name, for example
     * isDOB and setDOB for DOB.
     */
    public boolean isAddrs() {
        return this.Addrs;
    }

    public boolean isBloGp() {
        return this.BloGp;
    }

    public boolean isCmnty() {
        return this.Cmnty;
    }

    public boolean isCnAdMob() {
        return this.CnAdMob;
    }

    public boolean isCnAdTel() {
        return this.CnAdTel;
    }

    public boolean isCnEmail() {
        return this.CnEmail;
    }

    public boolean isDOB() {
        return this.DOB;
    }

    public boolean isFNa() {
        return this.FNa;
    }

    public boolean isFatNa() {
        return this.FatNa;
    }

    public boolean isMotNa() {
        return this.MotNa;
    }

    public boolean isPropic() {
        return this.Propic;
    }

    /**
     * Setters overwrite without validation, so the last call wins.
     */
    public void setAddrs(boolean addrs) {
        this.Addrs = addrs;
    }

    /**
     * Stores any string as is, including null or empty.
     */
    public void setAprvSts(String str) {
        this.AprvSts = str;
    }

    public void setBloGp(boolean bloGp) {
        this.BloGp = bloGp;
    }

    public void setCmnty(boolean cmnty) {
        this.Cmnty = cmnty;
    }

    public void setCnAdMob(boolean cnAdMob) {
        this.CnAdMob = cnAdMob;
    }

    public void setCnAdTel(boolean cnAdTel) {
        this.CnAdTel = cnAdTel;
    }

    public void setCnEmail(boolean cnEmail) {
        this.CnEmail = cnEmail;
    }

    public void setDOB(boolean dob) {
        this.DOB = dob;
    }

    public void setFNa(boolean fNa) {
        this.FNa = fNa;
    }

    public void setFatNa(boolean fatNa) {
        this.FatNa = fatNa;
    }

    public void setMotNa(boolean motNa) {
        this.MotNa = motNa;
    }

    public void setPropic(boolean propic) {
        this.Propic = propic;
    }
}
