/*
 * Leave types grouped under an id and a code. ccodes holds the LeaveTypes entries and is null if
 * never filled.
 */
package com.milevel.camu.mycamuapp.models;

import java.util.ArrayList;

public class LveTypeData {

    String _id,code;
    ArrayList<LeaveTypes> ccodes;

    public ArrayList<LeaveTypes> getCcodes() {
        return ccodes;
    }

    public String getCode() {
        return code;
    }

    public String get_id() {
        return _id;
    }
}
