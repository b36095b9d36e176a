/*
 * Holds one vehicle position as plain strings (place text, speed, alias, coordinates, id,
 * registration, geo index, place and timestamp), plus a map LatLng, an error text and a local
 * exception. The fields are package-private, so code in the same package can also set them
 * directly. Gson parses the CAMU reply into this type and fills fields by their exact names, so
 * renaming a field changes which JSON key it reads. The string coordinates and Location are
 * separate fields with no link between them here.
 */
package com.milevel.camu.mycamuapp.bustracking;

import com.google.android.gms.maps.model.LatLng;

public class BusPoint {
    String vLocation;
    String vSpeed;
    String vAlias;
    String vLat;
    String vLong;
    String vID;
    String vREGNM;
    String vgeoInd;
    String vgeoLoc;
    String vgeoDtTm;
    /**
     * setMapPoint draws a marker only when this is non-null; otherwise it treats the record as an
     * error or a missing vehicle.
     */
    LatLng Location;
    // Transient: a local failure, never part of a reply, so Gson leaves it alone.
    private transient Exception exception;
    /**
     * A non-empty value is shown to the user when Location is null; a null or empty one falls back
     * to the generic vehicle-not-found text.
     */
    private String Error;

    public String getvLocation() {
        return vLocation;
    }

    public void setvLocation(String vLocation) {
        this.vLocation = vLocation;
    }

    public String getvSpeed() {
        return vSpeed;
    }

    public void setvSpeed(String vSpeed) {
        this.vSpeed = vSpeed;
    }

    public String getvAlias() {
        return vAlias;
    }

    public void setvAlias(String vAlias) {
        this.vAlias = vAlias;
    }

    public String getvLat() {
        return vLat;
    }

    public void setvLat(String vLat) {
        this.vLat = vLat;
    }

    public String getvLong() {
        return vLong;
    }

    public void setvLong(String vLong) {
        this.vLong = vLong;
    }

    public String getvID() {
        return vID;
    }

    public void setvID(String vID) {
        this.vID = vID;
    }

    public String getvREGNM() {
        return vREGNM;
    }

    public void setvREGNM(String vREGNM) {
        this.vREGNM = vREGNM;
    }

    public String getVgeoInd() {
        return vgeoInd;
    }

    public void setVgeoInd(String vgeoInd) {
        this.vgeoInd = vgeoInd;
    }

    public String getVgeoLoc() {
        return vgeoLoc;
    }

    public void setVgeoLoc(String vgeoLoc) {
        this.vgeoLoc = vgeoLoc;
    }

    public String getVgeoDtTm() {
        return vgeoDtTm;
    }

    public void setVgeoDtTm(String vgeoDtTm) {
        this.vgeoDtTm = vgeoDtTm;
    }

    public Exception getException() {
        return exception;
    }

    public void setException(Exception exception) {
        this.exception = exception;
    }

    public LatLng getLocation() {
        return Location;
    }

    public void setLocation(LatLng location) {
        Location = location;
    }

    public String getError() {
        return Error;
    }

    public void setError(String error) {
        Error = error;
    }

}
