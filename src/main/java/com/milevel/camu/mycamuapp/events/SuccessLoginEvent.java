/*
 * Holds nothing; its class type alone is the signal it gives.
 */
package com.milevel.camu.mycamuapp.events;

public class SuccessLoginEvent {

    public SuccessLoginEvent() {
    }
}
