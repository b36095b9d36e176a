/*
 * Read-only record of an identifier, first and last name fields, a photo image id and a pin, all
 * strings.
 */
package com.milevel.camu.mycamuapp.models;

/**
 * With only the empty constructor and no setters, every getter returns null unless the private
 * fields are written from outside through reflection.
 */
public class StudentPin {

    private String _id;
    private String StuID;
    private String PhotoImgID;
    private String FNa;
    private String LNa;
    private String Pin;

    public StudentPin() {
    }

    public String getFNa() {
        return FNa;
    }

    public String getLNa() {
        return LNa;
    }

    public String getPhotoImgID() {
        return PhotoImgID;
    }

    public String getPin() {
        return Pin;
    }

    public String getStuID() {
        return StuID;
    }

    public String get_id() {
        return _id;
    }
}
