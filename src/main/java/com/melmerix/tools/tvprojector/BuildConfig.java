package com.melmerix.tools.tvprojector;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.melmerix.tools.tvprojector";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "xiaoimi";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  public static final boolean IS_APP = false;
}
