/*
 * Collects a LginId, a StuID, a date string and a list of ids for a request. Only the two ids can
 * be read back through getters; date and InIds can only be set.
 */
package com.milevel.camu.mycamuapp.models;

import java.util.List;

public class NotificationRequest {

   String LginId;
   String StuID;
   String date;
    List<String> InIds;

    public String getLginId() {
        return LginId;
    }

    public String getStuID() {
        return StuID;
    }
    public void setDate(String date) {
        this.date = date;
    }

    public void setInIds(List<String> inIds) {
        InIds = inIds;
    }
    public void setLginId(String lginId) {
        LginId = lginId;
    }

    public void setStuID(String stuID) {
        StuID = stuID;
    }
}
