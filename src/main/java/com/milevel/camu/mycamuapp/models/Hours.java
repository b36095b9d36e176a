/*
 * Serializable time slot with a start time, an end time and a venue, all plain strings. Values
 * pass through the accessors unchanged and are never parsed or checked for order.
 */
package com.milevel.camu.mycamuapp.models;

import java.io.Serializable;

public class Hours implements Serializable {
    private String ToTime;
    private String venue;
    private String FrTime;

    public String getFrTime() {
        return FrTime;
    }

    public String getToTime() {
        return ToTime;
    }

    public String getVenue() {
        return venue;
    }

    public void setFrTime(String frTime) {
        FrTime = frTime;
    }

    public void setToTime(String toTime) {
        ToTime = toTime;
    }

    public void setVenue(String venue) {
        this.venue = venue;
    }
}
