/*
 * Holds only a gallery's id and name. A holiday or event refers to it, so it must be Serializable
 * for that holder to serialize.
 */
package com.milevel.camu.mycamuapp.models;

import java.io.Serializable;

/**
 * A gallery linked to a holiday or event: its id and name. Serializable because HolidayEvent is.
 */
public class GalleryAttachHolidayEvnt implements Serializable {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
