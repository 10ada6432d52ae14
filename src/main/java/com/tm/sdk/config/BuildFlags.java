/*
 * Fixed values: isEnabled always returns true, isDisabled false, getLevel 1.
 */
package com.tm.sdk.config;

/**
 * Constant build flags.
 */
public final class BuildFlags {

  public final boolean isEnabled () {
    return true;
  }

  public final boolean isDisabled () {
    return false;
  }

  public final int getLevel() { return 1; }
}
