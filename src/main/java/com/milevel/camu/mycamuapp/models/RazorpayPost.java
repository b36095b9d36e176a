/*
 * Gson holder for the checkout options the server sends with an online payment, read only through
 * getters. It travels between screens as Serializable, so the nested Prefill and Notes are
 * Serializable too.
 */
package com.milevel.camu.mycamuapp.models;

import java.io.Serializable;

/**
 * Razorpay checkout options sent by the server with an online payment: the order, its amount as
 * the server gives it, an image path relative to the server, and optional prefill and notes.
 */
public class RazorpayPost implements Serializable {
    private String name;
    private String description;
    private String order_id;
    /**
     * Kept as the server's string; converting it to a number is left to the caller.
     */
    private String amount;
    /**
     * A path relative to the school server, so the server address must be prepended before it is
     * used.
     */
    private String image;
    /**
     * prefill and notes are null when the server leaves them out.
     */
    private Prefill prefill;
    private Notes notes;

    public String getAmount() {
        return amount;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public Notes getNotes() {
        return notes;
    }

    public String getOrder_id() {
        return order_id;
    }

    public Prefill getPrefill() {
        return prefill;
    }

    public static class Prefill implements Serializable {
        private String contact;
        private String email;
        private String name;

        public String getContact() {
            return contact;
        }

        public String getEmail() {
            return email;
        }

        public String getName() {
            return name;
        }
    }

    public static class Notes implements Serializable {
        /**
         * refID is the only note field mapped; Gson ignores any other note keys in the reply.
         */
        private String refID;

        public String getRefID() {
            return refID;
        }
    }
}
