package com.brilatec.ui.activity;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilatec.ui.main.BaseSwipeActivity;

/** The older order's bill: its title, description and the sum to pay ("title", "desc", "expense"). */
public class PayExpenseActivity extends BaseSwipeActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        for (String key : new String[]{"title", "desc", "expense"}) {
            TextView view = new TextView(this);
            view.setText(getIntent().getStringExtra(key));
            layout.addView(view);
        }
        setContentView(layout);
    }
}
