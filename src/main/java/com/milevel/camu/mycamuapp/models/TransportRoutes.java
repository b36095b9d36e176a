/*
 * Holds one route entry as five strings: _id, BrdnPntName, BrdPntId, Name and Vendor. Each
 * accessor reads or writes one field directly, and all of them start as null.
 */
package com.milevel.camu.mycamuapp.models;

public class TransportRoutes {
    private String _id, BrdnPntName, BrdPntId, Name, Vendor;

    public String getBrdPntId() {
        return BrdPntId;
    }

    public String getBrdnPntName() {
        return BrdnPntName;
    }

    public String getName() {
        return Name;
    }

    public String getVendor() {
        return Vendor;
    }

    /**
     * The accessor names keep the leading underscore, which gives get_id and set_id.
     */
    public String get_id() {
        return _id;
    }

    public void setBrdPntId(String brdPntId) {
        BrdPntId = brdPntId;
    }

    public void setBrdnPntName(String brdnPntName) {
        BrdnPntName = brdnPntName;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setVendor(String vendor) {
        Vendor = vendor;
    }

    public void set_id(String _id) {
        this._id = _id;
    }
}
