/*
 * Holds one posQn text and its _id, both Strings, with plain getters and setters.
 */
package com.milevel.camu.mycamuapp.models;

public class PossibleQuestions {
    String posQn;
    String _id;

    public String getPosQn() {
        return posQn;
    }

    public String get_id() {
        return _id;
    }

    public void setPosQn(String posQn) {
        this.posQn = posQn;
    }

    public void set_id(String _id) {
        this._id = _id;
    }
}
