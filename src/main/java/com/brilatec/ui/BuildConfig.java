package com.brilatec.ui;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "com.brilatec.ui";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "m360vt";
  public static final int VERSION_CODE = 817;
  public static final String VERSION_NAME = "8.1.7";
  // Fields from build type: release
  public static final boolean LOG_DEBUG = false;
}
