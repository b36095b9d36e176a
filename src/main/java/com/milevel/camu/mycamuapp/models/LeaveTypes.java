/*
 * Code and display-text pair for one leave type, with no setters here.
 */
package com.milevel.camu.mycamuapp.models;

public class LeaveTypes {

     String code, text;

    public String getCode() {
        return code;
    }

    public String getText() {
        return text;
    }
}
