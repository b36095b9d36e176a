/*
 * Holds a single message text in Msg, which is null until setMsg is called.
 */
package com.milevel.camu.mycamuapp.models;

public class GroupMsg {
    private String Msg;

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String msg) {
        Msg = msg;
    }
}
