package com.tortalia.scale.transition;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String PACKAGE_NAME = "com.tortalia.scale.transition";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 45;
  public static final String VERSION_NAME = "1.0.3";
}
