package com.calvenix.yanxun;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.calvenix.yanxun";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "_360";
  public static final int VERSION_CODE = 11;
  public static final String VERSION_NAME = "2.4.0";
}
