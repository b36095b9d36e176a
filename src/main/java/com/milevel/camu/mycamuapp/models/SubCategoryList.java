/*
 * Serializable record of a subcategory id and name with four Integer counters, each with a getter
 * and a setter.
 */
package com.milevel.camu.mycamuapp.models;

import java.io.Serializable;

public class SubCategoryList implements Serializable {
    String SubcatID;
    String SubcatNm;
    /**
     * Each counter starts at 0, so getters return 0 before any setter runs; the setters accept
     * null, after which the getter returns null and unboxing it throws NullPointerException.
     */
    Integer EarndCrdt = 0;
    Integer SMaxCrd = 0;
    Integer ScCrd = 0;
    /**
     * toBeEarn is stored, not computed: setting EarndCrdt to 3 and SMaxCrd to 5 still leaves it at
     * 0 until setToBeEarn runs.
     */
    Integer toBeEarn = 0;

    public SubCategoryList() {
    }

    public Integer getEarndCrdt() {
        return EarndCrdt;
    }

    public Integer getSMaxCrd() {
        return SMaxCrd;
    }

    public Integer getScCrd() {
        return ScCrd;
    }

    public String getSubcatID() {
        return SubcatID;
    }

    public String getSubcatNm() {
        return SubcatNm;
    }

    public Integer getToBeEarn() {
        return toBeEarn;
    }

    public void setEarndCrdt(Integer earndCrdt) {
        EarndCrdt = earndCrdt;
    }

    public void setSMaxCrd(Integer SMaxCrd) {
        this.SMaxCrd = SMaxCrd;
    }

    public void setScCrd(Integer scCrd) {
        ScCrd = scCrd;
    }

    public void setSubcatID(String subcatID) {
        SubcatID = subcatID;
    }

    public void setSubcatNm(String subcatNm) {
        SubcatNm = subcatNm;
    }

    public void setToBeEarn(Integer toBeEarn) {
        this.toBeEarn = toBeEarn;
    }
}
