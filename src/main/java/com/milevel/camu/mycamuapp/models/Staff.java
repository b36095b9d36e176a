/*
 * Holds three String values and a String list, each read and written through plain accessors with
 * no checks.
 */
package com.milevel.camu.mycamuapp.models;

import java.util.List;

public class Staff {
    private String FoNa;
    private String StaffID;
    private String SuNa;
    /**
     * The setter keeps the caller's list itself and the getter returns it, so changes through
     * either reference show up in both, and null is stored as is.
     */
    private List<String>SubjNm;

    public String getFoNa() {
        return FoNa;
    }

    public String getStaffID() {
        return StaffID;
    }

    public String getSuNa() {
        return SuNa;
    }

    public List<String> getSubjNm() {
        return SubjNm;
    }

    public void setFoNa(String foNa) {
        FoNa = foNa;
    }

    public void setStaffID(String staffID) {
        StaffID = staffID;
    }

    public void setSuNa(String suNa) {
        SuNa = suNa;
    }

    public void setSubjNm(List<String> subjNm) {
        SubjNm = subjNm;
    }
}
