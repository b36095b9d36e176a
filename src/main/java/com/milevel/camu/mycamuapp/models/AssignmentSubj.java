/*
 * Serializable entry with SubId, SubNa, _id, Desc and an isSelected flag. Its only constructor
 * sets every field except Desc, which stays null until setDesc is called.
 */
package com.milevel.camu.mycamuapp.models;

import java.io.Serializable;

public class AssignmentSubj implements Serializable {
    private String SubId;
    private String SubNa;
    private String _id;
    private String Desc;
    private boolean isSelected;

    /**
     * Note the argument order: _id comes last, after isSelected, so swapping the String arguments
     * would store the ids in the wrong fields.
     */
    public AssignmentSubj(String subId, String subName, boolean isSelected,String _id) {
        this._id = _id;
        this.SubId = subId;
        this.SubNa = subName;
        this.isSelected = isSelected;
    }

    public String getDesc() {
        return Desc;
    }

    public void setDesc(String desc) {
        Desc = desc;
    }

    public String getSubId() {
        return SubId;
    }

    public void setSubId(String subId) {
        SubId = subId;
    }

    public String getSubNa() {
        return SubNa;
    }

    public void setSubNa(String subNa) {
        SubNa = subNa;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    /**
     * The flag can be changed after construction with setSelected.
     */
    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
