/*
 * Declares an empty public class with no fields or methods.
 */
package com.brilatec.ui.activity.cameralive;

public class LivePlayControler {

}
