package com.milevel.camu.mycamuapp.models;

/**
 * Element of VisConfigData's VstData list. No caller reads its contents, so it holds no fields.
 */
public class Codes {
}
