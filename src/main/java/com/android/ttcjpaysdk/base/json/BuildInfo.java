/*
 * Compile-time constants describing this library module: its package name, release build type,
 * flavor, version name and code, and debug and test flags, readable by other code without
 * reflection.
 */
package com.android.ttcjpaysdk.base.json;

public final class BuildInfo {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.android.ttcjpaysdk.base.json";
  /**
   * @deprecated For the library package name use LIBRARY_PACKAGE_NAME
   */
  @Deprecated
  public static final String APPLICATION_ID = "com.android.ttcjpaysdk.base.json";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "5.8.6.2-target30";
  public static final boolean TEST_BUILD = false;
}
