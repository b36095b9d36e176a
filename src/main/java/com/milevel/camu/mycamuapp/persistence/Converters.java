/*
 * Room type converters that turn an Attach into Gson JSON text for storage and back again when
 * read.
 */
package com.milevel.camu.mycamuapp.persistence;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.milevel.camu.mycamuapp.models.Attach;

/**
 * Stores a message's Attach as its JSON text in one column. Null stays null both ways.
 */
public class Converters {

    @TypeConverter
    public static Attach fromString(String value) {
        if (value == null) {
            return null;
        }
        // A new Gson is made per call; malformed stored text makes fromJson throw.
        return new Gson().fromJson(value, Attach.class);
    }

    @TypeConverter
    public static String fromArrayLisr(Attach attach) {
        if (attach == null) {
            return null;
        }
        // Passing Attach.class makes Gson serialize by the declared type.
        return new Gson().toJson(attach, Attach.class);
    }
}
