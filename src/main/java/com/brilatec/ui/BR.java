/*
 * Holds a single integer constant, _all, set to zero.
 */
package com.brilatec.ui;

public class BR {
  public static final int _all = 0;
}
