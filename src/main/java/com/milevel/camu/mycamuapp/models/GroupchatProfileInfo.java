/*
 * Gathers a chat member's profile strings together with a list of GroupChatsMsg objects, each
 * field behind a getter and setter. The msgs list is stored and returned by reference, so callers
 * share it, and it is null until setMsgs runs.
 */
package com.milevel.camu.mycamuapp.models;

import java.util.List;

public class GroupchatProfileInfo {
    private String Typ;
    private String PhotoImgID;
    private String FNa;
    private String Dept;
    private String MotNa;
    private String FatNa;
    private String LNa;
    private List<GroupChatsMsg> msgs;

    public String getDept() {
        return Dept;
    }

    public String getFNa() {
        return FNa;
    }

    public String getFatNa() {
        return FatNa;
    }

    public String getLNa() {
        return LNa;
    }

    public String getMotNa() {
        return MotNa;
    }

    public List<GroupChatsMsg> getMsgs() {
        return msgs;
    }

    public String getPhotoImgID() {
        return PhotoImgID;
    }

    public String getTyp() {
        return Typ;
    }

    public void setDept(String dept) {
        Dept = dept;
    }

    /**
     * Setters whose parameter has the same name as the field use this.; the others assign the
     * capitalised field directly.
     */
    public void setFNa(String FNa) {
        this.FNa = FNa;
    }

    public void setFatNa(String fatNa) {
        FatNa = fatNa;
    }

    public void setLNa(String LNa) {
        this.LNa = LNa;
    }

    public void setMotNa(String motNa) {
        MotNa = motNa;
    }

    public void setMsgs(List<GroupChatsMsg> msgs) {
        this.msgs = msgs;
    }

    public void setPhotoImgID(String photoImgID) {
        PhotoImgID = photoImgID;
    }

    public void setTyp(String typ) {
        Typ = typ;
    }
}
