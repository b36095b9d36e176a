/*
 * Holds a staff entry's _id, stfId and stffNm as strings, with a getter and setter each. It
 * supports Java serialization, so it can be passed where a Serializable is required.
 */
package com.milevel.camu.mycamuapp.models;

import java.io.Serializable;

public class HigherAuthStaff implements Serializable {
    String _id;
    String stfId;
    String stffNm;

    public String getStfId() {
        return stfId;
    }

    public String getStffNm() {
        return stffNm;
    }

    public String get_id() {
        return _id;
    }

    public void setStfId(String stfId) {
        this.stfId = stfId;
    }

    public void setStffNm(String stffNm) {
        this.stffNm = stffNm;
    }

    public void set_id(String _id) {
        this._id = _id;
    }
}
