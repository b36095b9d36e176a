/*
 * Holds one result string given at construction, which its getter returns unchanged.
 */
package com.milevel.camu.mycamuapp.events;

public class QRCodeResultEvent {

    private String resultString;



    public QRCodeResultEvent(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}
