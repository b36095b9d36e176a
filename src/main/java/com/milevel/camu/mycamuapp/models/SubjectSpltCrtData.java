/*
 * Pairs two string values, assTyp and crdt, as one Serializable entry; Subject keeps a list of
 * these in spCrdts.
 */
package com.milevel.camu.mycamuapp.models;

import java.io.Serializable;

public class SubjectSpltCrtData implements Serializable {
    private String assTyp, crdt;

    public String getAssTyp() {
        return assTyp;
    }

    public String getCrdt() {
        return crdt;
    }

    public void setAssTyp(String assTyp) {
        this.assTyp = assTyp;
    }

    public void setCrdt(String crdt) {
        this.crdt = crdt;
    }
}
