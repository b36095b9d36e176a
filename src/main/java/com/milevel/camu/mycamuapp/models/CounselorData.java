/*
 * Wraps one list of AdvisorDtls, returned by reference with no setter.
 */
package com.milevel.camu.mycamuapp.models;

import java.util.ArrayList;

public class CounselorData {

     ArrayList<AdvisorDtls> Advisor;

    public ArrayList<AdvisorDtls> getAdvisor() {
        return this.Advisor;
    }
}
