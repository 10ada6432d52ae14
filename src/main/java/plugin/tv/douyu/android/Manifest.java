package plugin.tv.douyu.android;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
  /**
   * Receiving push requires this app-specific permission string.
   */
  public static final class permission {
    /**
     * Permission to receive push.
     */
    public static final String PUSH_RECEIVE_PERMISSION = "plugin.tv.douyu.android.permission.MIPUSH_RECEIVE";
  }
}
