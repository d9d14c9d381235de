package com.brilatec.ui.edittexthelp;

/**
 * Watches the user name field; screens override afterTextChanged to react to each edit.
 */
public class UsernameListener extends CustomListener {
}
