/*
 * Carries one photo image id string, fixed by the constructor and never changed, since there is no
 * setter.
 */
package com.milevel.camu.mycamuapp.events;

public class PhotoUploadedEvent {
    private String PhotoImgID;

    public String getPhotoImgID() {
        return PhotoImgID;
    }

    public PhotoUploadedEvent(String photoImgID) {
        this.PhotoImgID = photoImgID;
    }
}
