/*
 * Holds the app's JPush message permission name as a constant string.
 */
package com.valvalio.main.flowassistant;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.valvalio.main.flowassistant.permission.JPUSH_MESSAGE";
  }
}
