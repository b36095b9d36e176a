/*
 * One day of leave: the day, the date and the period details, each a plain string passed through
 * unchanged. aPeriodDtls is a single string, not a list.
 */
package com.milevel.camu.mycamuapp.models;

public class LeaveDtls {

     String lvTknDay,lvTknDt,aPeriodDtls;

    public String getLvTknDay() {
        return lvTknDay;
    }

    public void setLvTknDay(String lvTknDay) {
        this.lvTknDay = lvTknDay;
    }

    public String getLvTknDt() {
        return lvTknDt;
    }

    public void setLvTknDt(String lvTknDt) {
        this.lvTknDt = lvTknDt;
    }

    public String getaPeriodDtls() {
        return aPeriodDtls;
    }

    public void setaPeriodDtls(String aPeriodDtls) {
        this.aPeriodDtls = aPeriodDtls;
    }
}
