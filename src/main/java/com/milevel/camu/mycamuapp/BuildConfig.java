package com.milevel.camu.mycamuapp;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.milevel.camu.mycamuapp";
  public static final String BUILD_TYPE = "release";
  // Field from default config.
  public static final String Flavour = "defaultFlavour";
  public static final String FLAVOR = "defaultFlavour";
  public static final int VERSION_CODE = 5590;
  public static final String VERSION_NAME = "5.59";
}
