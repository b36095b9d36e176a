/*
 * Describes one gallery image by AttchID, AttchName and _id, all strings with a getter and setter
 * each. It implements Serializable, which GalleryModel needs when its Img list is serialized.
 */
package com.milevel.camu.mycamuapp.models;

import java.io.Serializable;

public class GalleryImageModel implements Serializable {
    String AttchID;
    String AttchName;
    String _id;


    public String getAttchID() {
        return AttchID;
    }

    public String getAttchName() {
        return AttchName;
    }

    public String get_id() {
        return _id;
    }

    public void setAttchID(String attchID) {
        AttchID = attchID;
    }

    public void setAttchName(String attchName) {
        AttchName = attchName;
    }

    public void set_id(String _id) {
        this._id = _id;
    }
}
