/*
 * Holds one Subject record as plain properties: six strings, four Boolean flags, one primitive
 * flag and a list of SubjectSpltCrtData entries. Each accessor reads or writes a single field
 * directly, with no checks and no copying.
 */
package com.milevel.camu.mycamuapp.models;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization also writes the spCrdts elements, and SubjectSpltCrtData implements
 * Serializable, so the element type does not block it.
 */
public class Subject implements Serializable {
    private String Type,SubCatID, DeptID, CatID, SlfStdy, MinQlfGpa;
    private List<SubjectSpltCrtData> spCrdts;
    /**
     * These are wrapper Booleans, so each is null until set. Unboxing an unset getter result into
     * a boolean throws NullPointerException.
     */
    private Boolean acdSub, spltCrt, hasCrsFee, rsdncy;
    /**
     * This flag is a primitive, so it reads false when never set, unlike the Boolean flags above.
     */
    private boolean NoArCls;

    public Boolean getAcdSub() {
        return acdSub;
    }

    public String getCatID() {
        return CatID;
    }

    public String getDeptID() {
        return DeptID;
    }

    public Boolean getHasCrsFee() {
        return hasCrsFee;
    }

    public String getMinQlfGpa() {
        return MinQlfGpa;
    }

    public Boolean getRsdncy() {
        return rsdncy;
    }

    public String getSlfStdy() {
        return SlfStdy;
    }

    /**
     * Returns the stored list itself, so edits made through the result change this Subject.
     */
    public List<SubjectSpltCrtData> getSpCrdts() {
        return spCrdts;
    }

    public Boolean getSpltCrt() {
        return spltCrt;
    }

    public String getSubCatID() {
        return SubCatID;
    }

    public String getType() {
        return Type;
    }

    public boolean isNoArCls() {
        return NoArCls;
    }

    public void setAcdSub(Boolean acdSub) {
        this.acdSub = acdSub;
    }

    public void setCatID(String catID) {
        CatID = catID;
    }

    public void setDeptID(String deptID) {
        DeptID = deptID;
    }

    public void setHasCrsFee(Boolean hasCrsFee) {
        this.hasCrsFee = hasCrsFee;
    }

    public void setMinQlfGpa(String minQlfGpa) {
        MinQlfGpa = minQlfGpa;
    }

    public void setNoArCls(boolean noArCls) {
        NoArCls = noArCls;
    }

    public void setRsdncy(Boolean rsdncy) {
        this.rsdncy = rsdncy;
    }

    public void setSlfStdy(String slfStdy) {
        SlfStdy = slfStdy;
    }

    public void setSpCrdts(List<SubjectSpltCrtData> spCrdts) {
        this.spCrdts = spCrdts;
    }

    public void setSpltCrt(Boolean spltCrt) {
        this.spltCrt = spltCrt;
    }

    public void setSubCatID(String subCatID) {
        SubCatID = subCatID;
    }

    public void setType(String type) {
        Type = type;
    }
}
