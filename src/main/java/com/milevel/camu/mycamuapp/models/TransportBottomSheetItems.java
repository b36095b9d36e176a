/*
 * Pairs a name string with a time string. The constructor sets both, and as no no-argument
 * constructor exists, each instance starts with both values given, which may be null.
 */
package com.milevel.camu.mycamuapp.models;

public class TransportBottomSheetItems {
    private String nameBrdpnt, timeBrdpnt;

    public TransportBottomSheetItems(String nameBrdpnt, String timeBrdpnt) {
        this.nameBrdpnt = nameBrdpnt;
        this.timeBrdpnt = timeBrdpnt;
    }

    public String getNameBrdpnt() {
        return nameBrdpnt;
    }

    public String getTimeBrdpnt() {
        return timeBrdpnt;
    }

    public void setNameBrdpnt(String nameBrdpnt) {
        this.nameBrdpnt = nameBrdpnt;
    }

    public void setTimeBrdpnt(String timeBrdpnt) {
        this.timeBrdpnt = timeBrdpnt;
    }
}
