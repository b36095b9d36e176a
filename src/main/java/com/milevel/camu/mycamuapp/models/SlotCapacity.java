/*
 * Pairs two int values, Cpcty and count, both 0 until set; the setters store them independently,
 * so no relation between them is kept.
 */
package com.milevel.camu.mycamuapp.models;

import java.io.Serializable;

public class SlotCapacity implements  Serializable {

    private int Cpcty;
    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCpcty() {
        return Cpcty;
    }

    public void setCpcty(int cpcty) {
        Cpcty = cpcty;
    }
}
