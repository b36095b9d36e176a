/*
 * Describes one gallery with string metadata and its list of GalleryImageModel entries, each field
 * private behind a getter and setter. The model implements Serializable, so Java serialization
 * writes the Img list and every image in it along with the strings.
 */
package com.milevel.camu.mycamuapp.models;

import java.io.Serializable;
import java.util.List;

public class GalleryModel implements Serializable {
    private String _id;
    private String CmId;
    private String Nm;
    private String Desc;
    private String MoAt;
    private String Dt;
    private String StFI;
    private String CrAt;
    private String CrBy;
    private String MdBy;
    /**
     * setImg keeps the list reference it is given and getImg returns that same reference, so a
     * change made through either is seen by the other. The list is null until set, so callers must
     * check it before iterating.
     */
    private List<GalleryImageModel> Img;

    public String getCmId() {
        return CmId;
    }

    public String getCrAt() {
        return CrAt;
    }

    public String getCrBy() {
        return CrBy;
    }

    public String getDesc() {
        return Desc;
    }

    public String getDt() {
        return Dt;
    }

    public List<GalleryImageModel> getImg() {
        return Img;
    }

    public String getMdBy() {
        return MdBy;
    }

    public String getMoAt() {
        return MoAt;
    }

    public String getNm() {
        return Nm;
    }

    public String getStFI() {
        return StFI;
    }

    public String get_id() {
        return _id;
    }

    public void setCmId(String cmId) {
        CmId = cmId;
    }

    public void setCrAt(String crAt) {
        CrAt = crAt;
    }

    public void setCrBy(String crBy) {
        CrBy = crBy;
    }

    public void setDesc(String desc) {
        Desc = desc;
    }

    public void setDt(String dt) {
        Dt = dt;
    }

    public void setImg(List<GalleryImageModel> img) {
        Img = img;
    }

    public void setMdBy(String mdBy) {
        MdBy = mdBy;
    }

    public void setMoAt(String moAt) {
        MoAt = moAt;
    }

    public void setNm(String nm) {
        Nm = nm;
    }

    /**
     * The parameter has the same name as the field StFI, so this. is required; a bare StFI = StFI
     * would leave the field unchanged.
     */
    public void setStFI(String StFI) {
        this.StFI = StFI;
    }

    public void set_id(String _id) {
        this._id = _id;
    }
}
