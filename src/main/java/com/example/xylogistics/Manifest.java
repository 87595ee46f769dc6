/*
 * Holds the app's custom push-message permission name as a constant.
 */
package com.example.xylogistics;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.example.xylogistics.permission.JPUSH_MESSAGE";
  }
}
