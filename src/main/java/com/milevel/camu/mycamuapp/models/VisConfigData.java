/*
 * Holds the strings VisConId, SlotDur, GStfNm and GstfId plus a list of Codes. SlotDur is stored
 * as a string, so any numeric use needs parsing by the caller.
 */
package com.milevel.camu.mycamuapp.models;

import java.util.List;

public class VisConfigData {
    private String VisConId, SlotDur, GStfNm, GstfId;
    /**
     * Null until setVstData runs, and getVstData returns this list itself rather than a copy.
     */
    private List<Codes> VstData;

    public String getGStfNm() {
        return GStfNm;
    }

    public String getGstfId() {
        return GstfId;
    }

    public String getSlotDur() {
        return SlotDur;
    }

    public String getVisConId() {
        return VisConId;
    }

    public List<Codes> getVstData() {
        return VstData;
    }

    /**
     * The parameter has the same name as the field GStfNm, so this.GStfNm is needed here; without
     * it the assignment would only write the parameter to itself.
     */
    public void setGStfNm(String GStfNm) {
        this.GStfNm = GStfNm;
    }

    public void setGstfId(String gstfId) {
        GstfId = gstfId;
    }

    public void setSlotDur(String slotDur) {
        SlotDur = slotDur;
    }

    public void setVisConId(String visConId) {
        VisConId = visConId;
    }

    public void setVstData(List<Codes> vstData) {
        VstData = vstData;
    }
}
