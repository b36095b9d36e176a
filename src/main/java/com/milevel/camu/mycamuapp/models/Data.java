/*
 * Bundles one Attendance, one Event of holidays and events, and lists of assignments, progression
 * entries and exam schedules. The setters and getters store and return the same references.
 */
package com.milevel.camu.mycamuapp.models;

import java.util.List;

public class Data {

     /**
      * Fields reuse their type's name, which Java allows because field and type names live in
      * separate namespaces; all fields start null.
      */
     Attendance Attendance;
     Event HolidayEvnts;
     List<Assignment> Assignment;
     List<Progression> ProgrData;
     List<ExamSchedule> examScheduleSchdl;

    public List<Assignment> getAssignment() {
        return this.Assignment;
    }

    public Attendance getAttendance() {
        return this.Attendance;
    }

    public List<ExamSchedule> getExamScheduleSchdl() {
        return this.examScheduleSchdl;
    }

    public Event getHolidayEvnts() {
        return this.HolidayEvnts;
    }

    public List<Progression> getProgrData() {
        return this.ProgrData;
    }

    public void setAssignment(List<Assignment> list) {
        this.Assignment = list;
    }

    public void setAttendance(Attendance attendance) {
        this.Attendance = attendance;
    }

    public void setExamScheduleSchdl(List<ExamSchedule> list) {
        this.examScheduleSchdl = list;
    }

    public void setHolidayEvnts(Event event) {
        this.HolidayEvnts = event;
    }

    public void setProgrData(List<Progression> list) {
        this.ProgrData = list;
    }
}
