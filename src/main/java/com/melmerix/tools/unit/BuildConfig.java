package com.melmerix.tools.unit;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final boolean IS_APP = false;
  public static final String APPLICATION_ID = "com.melmerix.tools.unit";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "xiaoimi";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
}
