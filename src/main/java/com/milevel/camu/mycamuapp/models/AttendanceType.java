/*
 * Serializable bean that stores a Code, Name, SubID and a list of AttenTy strings, with one getter
 * and one setter per field.
 */
package com.milevel.camu.mycamuapp.models;

import java.io.Serializable;
import java.util.List;

public class AttendanceType implements Serializable {

    /**
     * Has no initializer, so getAttenTy returns null until setAttenTy runs. The setter keeps the
     * caller's list reference, so later changes to that list show through the getter.
     */
    List<String> AttenTy;
    String Code;
    String Name;
    String SubID;

    public List<String> getAttenTy() {
        return AttenTy;
    }

    public String getCode() {
        return Code;
    }

    public String getName() {
        return Name;
    }

    public String getSubID() {
        return SubID;
    }

    public void setAttenTy(List<String> attenTy) {
        AttenTy = attenTy;
    }

    public void setCode(String code) {
        Code = code;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setSubID(String subID) {
        SubID = subID;
    }
}
