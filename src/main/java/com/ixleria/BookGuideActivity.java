/*
 * Shows the book guide layout and closes the screen when the user lifts a finger from it.
 */
package com.ixleria;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.MotionEvent;

import com.brilatec.ui.R;

public class BookGuideActivity extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_guide);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_UP finishes, so the screen closes at the end of a tap, not on the first
        // press; the event still goes on to the superclass.
        if (event.getAction()==MotionEvent.ACTION_UP){
            finish();
        }
        return super.onTouchEvent(event);
    }
}
