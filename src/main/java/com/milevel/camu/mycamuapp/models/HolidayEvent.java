/*
 * Serializable holder for one holiday or event entry: name, description, start and end dates and a
 * type, all kept as raw strings, plus an optional list of gallery attachments. The dates are never
 * parsed or compared here, so any format or order checks are left to whoever reads them.
 */
package com.milevel.camu.mycamuapp.models;

import java.io.Serializable;
import java.util.List;

public class HolidayEvent implements Serializable {


    String Name,Desc,HldDtFrom,HldDtTo,HlTyp;
    /**
     * The gallery flag is a String rather than a boolean, so callers compare its text instead of
     * testing it as true or false.
     */
    String isGallery;
    /**
     * This class has no setter for daysMore or isOneDay. Only same-package code or
     * reflection-based filling can give them values; otherwise they stay null and false.
     */
    String daysMore;
    boolean isOneDay;

    /**
     * This is null until setGalleryDtls is called, and the setter stores the caller's list
     * reference as it is.
     */
    List<GalleryAttachHolidayEvnt> galleryDtls ;
    public String getDaysMore() {
        return daysMore;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setDesc(String desc) {
        Desc = desc;
    }

    public void setHldDtFrom(String hldDtFrom) {
        HldDtFrom = hldDtFrom;
    }

    public void setHldDtTo(String hldDtTo) {
        HldDtTo = hldDtTo;
    }

    public void setHlTyp(String hlTyp) {
        HlTyp = hlTyp;
    }

    public String getIsGallery() {
        return isGallery;
    }

    public String getName() {
        return Name;
    }

    public String getDesc() {
        return Desc;
    }

    public String getHldDtFrom() {
        return HldDtFrom;
    }

    public String getHldDtTo() {
        return HldDtTo;
    }

    public String getHlTyp() {
        return HlTyp;
    }

    public List<GalleryAttachHolidayEvnt> getGalleryDtls() {
        return galleryDtls;
    }

    public void setGalleryDtls(List<GalleryAttachHolidayEvnt> galleryDtls) {
        this.galleryDtls = galleryDtls;
    }

    public boolean getIsOneDay()
    {
        return isOneDay;
    }

    public void setIsGallery(String isGallery) {
        this.isGallery = isGallery;
    }
}
