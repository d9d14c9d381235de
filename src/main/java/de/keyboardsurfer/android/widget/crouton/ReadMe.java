/*
 * An empty public class with no fields, methods or behavior.
 */
package de.keyboardsurfer.android.widget.crouton;

public class ReadMe {

}
