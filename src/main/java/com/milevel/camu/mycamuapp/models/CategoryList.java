package com.milevel.camu.mycamuapp.models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable bean for one category's credit figures and its SubCategoryList children. Each
 * getter returns the stored value and each setter replaces it, with no checks between MinCr, MaxCr
 * and CatEarnedCrdt.
 */
public class CategoryList implements Serializable {

    /**
     * These credit counts are Integer, not int, so they can be null. Unboxing a missing value into
     * int arithmetic throws NullPointerException.
     */
    Integer CatEarnedCrdt;
    String CatID;
    String catNm;
    Integer MaxCr;
    Integer MinCr;
    /**
     * Typed as ArrayList rather than List, so setSubCt accepts only an ArrayList. It is null until
     * set, and the setter keeps the caller's reference.
     */
    ArrayList<SubCategoryList> SubCt;

    public Integer getCatEarnedCrdt() {
        return CatEarnedCrdt;
    }

    public String getCatID() {
        return CatID;
    }

    public String getCatNm() {
        return catNm;
    }

    public Integer getMaxCr() {
        return MaxCr;
    }

    public Integer getMinCr() {
        return MinCr;
    }

    public ArrayList<SubCategoryList> getSubCt() {
        return SubCt;
    }

    public void setCatEarnedCrdt(Integer catEarnedCrdt) {
        CatEarnedCrdt = catEarnedCrdt;
    }

    public void setCatID(String catID) {
        CatID = catID;
    }

    public void setCatNm(String catNm) {
        this.catNm = catNm;
    }

    public void setMaxCr(Integer maxCr) {
        MaxCr = maxCr;
    }

    public void setMinCr(Integer minCr) {
        MinCr = minCr;
    }

    public void setSubCt(ArrayList<SubCategoryList> subCt) {
        SubCt = subCt;
    }
}
