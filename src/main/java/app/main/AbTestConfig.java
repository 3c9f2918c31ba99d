/*
 * Compile-time constants for a release, non-debug build of this module; static final constants are
 * copied into any code that reads them.
 */
package app.main;

/**
 * Build constants of the A/B test module.
 */
public final class AbTestConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.bytedance.ttgame.module.abtest.impl";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "i18n";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "2.10.0";
}
