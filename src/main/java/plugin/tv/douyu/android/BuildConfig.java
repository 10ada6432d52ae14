package plugin.tv.douyu.android;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  /** Whether the build type is debug or not. */
  public static final boolean DEBUG = false;
  /**
   * The application id.
   * <p/>
   * Can be set per-flavor and per-build-type, but this interface must be common between all
   * variants.
   */
  public static final String APPLICATION_ID = "plugin.tv.douyu.android";
  /** The name of the current build type. */
  public static final String BUILD_TYPE = "release";
  /** The name of the current product flavor. */
  public static final String FLAVOR = "market";
  /** The version code. */
  public static final int VERSION_CODE = 100;
  /** The version name. */
  public static final String VERSION_NAME = "1.0.0";

  // Fields from build type: release
  /** A timestamp for this build as a string */
  public static final String BUILD_TIMESTAMP = "1483948231776";
  /** Whether or not this is a test build */
  public static final boolean IS_TEST_BUILD = false;
}
