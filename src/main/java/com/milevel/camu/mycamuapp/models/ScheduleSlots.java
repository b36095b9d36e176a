/*
 * Serializable pairing of a DtRng string with a list of PeriodTime entries, both held exactly as
 * given.
 */
package com.milevel.camu.mycamuapp.models;

import java.io.Serializable;
import java.util.List;

public class ScheduleSlots implements Serializable {

    private String DtRng;
   /**
    * Stored and returned by reference, not copied, so edits through either side are shared.
    */
   private List<PeriodTime> daySchdl;

    public List<PeriodTime> getDaySchdl() {
        return daySchdl;
    }

    public void setDaySchdl(List<PeriodTime> daySchdl) {
        this.daySchdl = daySchdl;
    }

    public String getDtRng() {
        return DtRng;
    }

    public void setDtRng(String dtRng) {
        DtRng = dtRng;
    }
}
