/*
 * Gson body for the version check; the field is named V so that the JSON key is V.
 */
package com.milevel.camu.mycamuapp.models;

/**
 * Request body of the app version check; V is the app's version code as a string.
 */
public class CheckAppUpdateRequest {
    private String V;

    public String getV() {
        return V;
    }

    public void setV(String v) {
        V = v;
    }
}
