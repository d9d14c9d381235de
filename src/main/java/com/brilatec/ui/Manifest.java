/*
 * Declares the application's custom permission names as string constants, grouped under a nested
 * permission class for lookup by name.
 */
package com.brilatec.ui;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.brilatec.ui.permission.JPUSH_MESSAGE";
    public static final String MIPUSH_RECEIVE="com.brilatec.ui.permission.MIPUSH_RECEIVE";
    public static final String RECEIVE_MSG="com.brilatec.ui.permission.RECEIVE_MSG";
  }
}
