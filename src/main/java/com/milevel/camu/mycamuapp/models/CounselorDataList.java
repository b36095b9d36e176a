/*
 * Groups past and upcoming counselling records with a title, a view type and a no-data message.
 * Every field has a plain getter and setter, and the lists are stored and returned by reference,
 * not copied.
 */
package com.milevel.camu.mycamuapp.models;

import java.util.ArrayList;

public class CounselorDataList {

     String  noDataFound;
     /**
      * Past and upcoming lists are separate fields, and either can be null until its setter runs.
      */
     ArrayList<CounsellingData>  pastCounselling;
     String   title;
     String  viewType;
     ArrayList<CounsellingData>upComingCounselling;

    public String getNoDataFound() {
        return this.noDataFound;
    }

    public ArrayList<CounsellingData> getPastCounselling() {
        return this.pastCounselling;
    }

    public String getTitle() {
        return this.title;
    }

    public ArrayList<CounsellingData> getUpComingCounselling() {
        return this.upComingCounselling;
    }

    public String getViewType() {
        return this.viewType;
    }

    public void setNoDataFound(String str) {
        this.noDataFound = str;
    }

    public void setPastCounselling(ArrayList<CounsellingData> arrayList) {
        this.pastCounselling = arrayList;
    }

    public void setTitle(String str) {
        this.title = str;
    }

    public void setUpComingCounselling(ArrayList<CounsellingData> arrayList) {
        this.upComingCounselling = arrayList;
    }

    public void setViewType(String str) {
        this.viewType = str;
    }
}
