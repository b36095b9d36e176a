/*
 * Holds one profile record: twenty-four String fields, a list of CommunityCategory entries and an
 * EditableFields object, all reached through getters and setters with no logic. CmStudID has two
 * getter/setter pairs, getCmStudID/setCmStudID and get_CmStudID/set_CmStudID, which read and write
 * the same field, so a value set through either is seen by both. EditSt is package-private while
 * every other field is private.
 */
package com.milevel.camu.mycamuapp.models;

import java.util.List;

public class ProfileUpdater {
    private String acrId;
    private String aprSt;
    private String BloGp;
    private String CmStudID;
    private String Cmnty;
    /**
     * The three CnAdL fields are separate Strings and nothing here joins them, so a caller that
     * needs them as one text must combine them itself and skip nulls.
     */
    private String CnAdL1;
    private String CnAdL2;
    private String CnAdL3;
    /**
     * CnAdMob, CnAdTel and CnEmail are stored as given, with no format checks.
     */
    private String CnAdMob;
    private String CnAdTel;
    private String CnEmail;
    /**
     * Stored as given, not copied, so changes the caller makes to its list after
     * setComntyCtgryGrup are seen through getComntyCtgryGrup.
     */
    private List<CommunityCategory> ComntyCtgryGrup;
    private String crId;
    /**
     * A String, not a date type; no parsing or validation is done here.
     */
    private String DOB;
    private String FNa;
    private String FatNa;
    private String InId;
    /**
     * An EditableFields object rather than a boolean, despite the is prefix, so getIsEditable
     * returns that object or null.
     */
    private EditableFields isEditable;
    private String MotNa;
    private String PhotoImgID;
    private String prId;
    private String secId;
    private String semId;
    private String toCmu;
    private String updSts;
    /**
     * Package-private, so same-package code can change it without going through setEditSt.
     */
    String EditSt;

    public String getAcrId() {
        return acrId;
    }

    public String getAprSt() {
        return aprSt;
    }

    public String getBloGp() {
        return BloGp;
    }

    public String getCmStudID() {
        return CmStudID;
    }

    public String getCmnty() {
        return Cmnty;
    }

    public String getCnAdL1() {
        return CnAdL1;
    }

    public String getCnAdL2() {
        return CnAdL2;
    }

    public String getCnAdL3() {
        return CnAdL3;
    }

    public String getCnAdMob() {
        return CnAdMob;
    }

    public String getCnAdTel() {
        return CnAdTel;
    }

    public String getCnEmail() {
        return CnEmail;
    }

    public List<CommunityCategory> getComntyCtgryGrup() {
        return ComntyCtgryGrup;
    }

    public String getCrId() {
        return crId;
    }

    public String getDOB() {
        return DOB;
    }

    public String getEditSt() {
        return EditSt;
    }

    public String getFNa() {
        return FNa;
    }

    public String getFatNa() {
        return FatNa;
    }

    public String getInId() {
        return InId;
    }

    public EditableFields getIsEditable() {
        return isEditable;
    }

    public String getMotNa() {
        return MotNa;
    }

    public String getPhotoImgID() {
        return PhotoImgID;
    }

    public String getPrId() {
        return prId;
    }

    public String getSecId() {
        return secId;
    }

    public String getSemId() {
        return semId;
    }

    public String getToCmu() {
        return toCmu;
    }

    public String getUpdSts() {
        return updSts;
    }

    /**
     * A second getter for CmStudID; it returns exactly what getCmStudID returns.
     */
    public String get_CmStudID() {
        return CmStudID;
    }
    public void setAcrId(String acrId) {
        this.acrId = acrId;
    }

    public void setAprSt(String aprSt) {
        this.aprSt = aprSt;
    }

    public void setBloGp(String bloGp) {
        BloGp = bloGp;
    }

    /**
     * The parameter shadows the field, so the this. prefix is what makes the assignment reach the
     * field.
     */
    public void setCmStudID(String CmStudID) {
        this.CmStudID = CmStudID;
    }

    public void setCmnty(String cmnty) {
        Cmnty = cmnty;
    }

    public void setCnAdL1(String cnAdL1) {
        CnAdL1 = cnAdL1;
    }

    public void setCnAdL2(String cnAdL2) {
        CnAdL2 = cnAdL2;
    }

    public void setCnAdL3(String cnAdL3) {
        CnAdL3 = cnAdL3;
    }

    public void setCnAdMob(String cnAdMob) {
        CnAdMob = cnAdMob;
    }

    public void setCnAdTel(String cnAdTel) {
        CnAdTel = cnAdTel;
    }

    public void setCnEmail(String cnEmail) {
        CnEmail = cnEmail;
    }

    public void setComntyCtgryGrup(List<CommunityCategory> comntyCtgryGrup) {
        ComntyCtgryGrup = comntyCtgryGrup;
    }

    public void setCrId(String crId) {
        this.crId = crId;
    }

    public void setDOB(String DOB) {
        this.DOB = DOB;
    }

    public void setEditSt(String editSt) {
        EditSt = editSt;
    }

    public void setFNa(String FNa) {
        this.FNa = FNa;
    }

    public void setFatNa(String fatNa) {
        FatNa = fatNa;
    }

    public void setInId(String inId) {
        InId = inId;
    }

    public void setIsEditable(EditableFields isEditable) {
        this.isEditable = isEditable;
    }

    public void setMotNa(String motNa) {
        MotNa = motNa;
    }

    public void setPhotoImgID(String photoImgID) {
        PhotoImgID = photoImgID;
    }

    public void setPrId(String prId) {
        this.prId = prId;
    }

    public void setSecId(String secId) {
        this.secId = secId;
    }

    public void setSemId(String semId) {
        this.semId = semId;
    }

    public void setToCmu(String toCmu) {
        this.toCmu = toCmu;
    }

    public void setUpdSts(String updSts) {
        this.updSts = updSts;
    }

    /**
     * Writes the same field as setCmStudID, so whichever of the two is called last wins.
     */
    public void set_CmStudID(String _CmStudID) {
        this.CmStudID = _CmStudID;
    }
}
