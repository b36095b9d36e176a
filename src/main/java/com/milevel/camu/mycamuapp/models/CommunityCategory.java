/*
 * Plain bean pairing a Ctgry String with an _id, each with a getter and setter.
 */
package com.milevel.camu.mycamuapp.models;

public class CommunityCategory {
    String Ctgry;
    String _id;

    public String getCtgry() {
        return Ctgry;
    }

    public String get_id() {
        return _id;
    }

    public void setCtgry(String ctgry) {
        Ctgry = ctgry;
    }

    public void set_id(String _id) {
        this._id = _id;
    }
}
