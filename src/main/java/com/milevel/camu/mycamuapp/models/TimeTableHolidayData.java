package com.milevel.camu.mycamuapp.models;

/**
 * Element of TimeTableData's Holiday list. No caller reads its contents, so it holds no fields.
 */
public class TimeTableHolidayData {
}
