/*
 * Holds four strings, StuID, LginId, Type and RefId, in a Serializable bean. Each accessor reads
 * or writes one field with no checks, and every value is null until set.
 */
package com.milevel.camu.mycamuapp.models;

import java.io.Serializable;

public class ViewStatus implements Serializable {
    private String StuID, LginId, Type, RefId;

    public String getLginId() {
        return LginId;
    }

    public String getRefId() {
        return RefId;
    }

    public String getStuID() {
        return StuID;
    }

    public String getType() {
        return Type;
    }

    public void setLginId(String lginId) {
        LginId = lginId;
    }

    public void setRefId(String refId) {
        RefId = refId;
    }

    public void setStuID(String stuID) {
        StuID = stuID;
    }

    public void setType(String type) {
        Type = type;
    }
}
