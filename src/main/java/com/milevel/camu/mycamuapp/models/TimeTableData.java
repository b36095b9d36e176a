/*
 * Bundles a list of TimeTableHolidayData and a list of TimeTablePeriodsData. Both lists start as
 * null, and the getters return the stored lists themselves, not copies.
 */
package com.milevel.camu.mycamuapp.models;

import java.util.List;

public class TimeTableData {
    private List<TimeTableHolidayData> Holiday;
    private List<TimeTablePeriodsData> Periods;

    public List<TimeTableHolidayData> getHoliday() {
        return Holiday;
    }

    public List<TimeTablePeriodsData> getPeriods() {
        return Periods;
    }

    public void setHoliday(List<TimeTableHolidayData> holiday) {
        Holiday = holiday;
    }

    public void setPeriods(List<TimeTablePeriodsData> periods) {
        Periods = periods;
    }
}
