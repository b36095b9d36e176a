/*
 * Describes one notification item with text fields, a list of strings and attachment details. It
 * is Serializable, so it can be passed whole wherever Java serialization is used. Its only logic
 * is getAttchType, which derives a file extension from AttachNm and does not read the stored
 * AttachType field.
 */
package com.milevel.camu.mycamuapp.models;

import java.io.Serializable;
import java.util.List;

public class Notification implements Serializable {


    String AttachID;
    String AttachNm;
    String AttachType;
    String CmAnID;
    String expires;
    String Descri;
    String FromDt;
    String ToDt;
    String Title;
    String Type;
    String isView;
    List<String> Data;

    /**
     * This is the only constructor, so every instance starts with an attachment name and id. All
     * other fields stay null until set.
     */
    public Notification(String attName,String attId)
    {
        this.AttachID = attId;
        this.AttachNm = attName;
    }

    public String getAttchType()
    {
       if(AttachNm != null){
           // The lookahead splits only at the last dot that has at least one non-dot character
           // after it. For example, "notes.v2.pdf" gives ["notes.v2", "pdf"], and the method
           // returns "pdf".
           String[] parts = AttachNm.split("\\.(?=[^\\.]+$)");
           // With no such dot, as in "README" or "file.", split returns a single part and the
           // "(*)" placeholder is returned.
           return parts.length > 1 ? parts[1] : "(*)" ;
       }
       // A null name yields the same placeholder, so this method never returns null.
       return  "(*)" ;
    }


    public String getAttachID() {
        return AttachID;
    }

    public String getAttachNm() {
        return AttachNm;
    }

    public String getCmAnID() {
        return CmAnID;
    }

    public List<String> getData() {
        return Data;
    }

    public String getDescri() {
        return Descri;
    }

    public String getExpires() {
        return expires;
    }

    public String getFromDt() {
        return FromDt;
    }

    public String getIsView() {
        return isView;
    }

    public String getTitle() {
        return Title;
    }

    public String getToDt() {
        return ToDt;
    }

    public String getType() {
        return Type;
    }

    public void setAttachID(String attachID) {
        AttachID = attachID;
    }

    public void setAttachNm(String attachNm) {
        AttachNm = attachNm;
    }

    public void setCmAnID(String cmAnID) {
        this.CmAnID = cmAnID;
    }

    public void setData(List<String> data) {
        Data = data;
    }

    public void setDescri(String descri) {
        Descri = descri;
    }

    public void setExpires(String expires) {
        this.expires = expires;
    }

    public void setFromDt(String fromDt) {
        FromDt = fromDt;
    }

    public void setIsView(String isView) {
        this.isView = isView;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public void setToDt(String toDt) {
        ToDt = toDt;
    }

    public void setType(String type) {
        Type = type;
    }
}
